/*
 * Shared stateless RemoteCall: accept casts its first argument to zzx and its second to a
 * TaskCompletionSource, calls zzq on the client's service, then completes the task.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzag;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzbe implements RemoteCall {
    public static final zzbe zza = new zzbe();

    private zzbe() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object obj, Object obj2) {
        BaseGmsClient castClient = (zzx) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        int i = zzbt.a;
        ((zzag) castClient.getService()).zzq();
        // Completes with true only after zzq returns; this line is not reached if that call
        // throws.
        taskCompletionSource.setResult(true);
    }
}

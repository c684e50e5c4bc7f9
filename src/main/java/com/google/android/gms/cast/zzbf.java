/*
 * Shared stateless RemoteCall: accept casts its first argument to zzx and its second to a
 * TaskCompletionSource, calls zzf on the client's service, then completes the task.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzag;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzbf implements RemoteCall {
    public static final zzbf zza = new zzbf();

    private zzbf() {
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object obj, Object obj2) {
        BaseGmsClient castClient = (zzx) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        int i = zzbt.a;
        ((zzag) castClient.getService()).zzf();
        // Completes with a null result only after zzf returns; this line is not reached if that
        // call throws.
        taskCompletionSource.setResult(null);
    }
}

/*
 * Runnable that captures a zzbs and a zzab at construction and, when run, passes the zzbs's zza
 * field and the zzab to the static zzbt.zzA.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzab;

public final class zzbn implements Runnable {
    public final zzbs zza;
    public final zzab zzb;

    public zzbn(zzbs owner, zzab argument) {
        this.zza = owner;
        this.zzb = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        zzbs owner = this.zza;
        zzab argument = this.zzb;
        zzbt.zzA(owner.zza, argument);
    }
}

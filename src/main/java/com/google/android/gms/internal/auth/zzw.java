/*
 * Subclass of zzn holding a TaskCompletionSource. Each zzb call hands its Status, its Bundle and
 * that stored source to zzab.access$8200, and the zzab constructor argument is not kept.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzw extends zzn {
    final TaskCompletionSource zza;

    zzw(zzab outer, TaskCompletionSource taskCompletionSource) {
        zza = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, Bundle result) {
        zzab.access$8200(status, result, zza);
    }
}

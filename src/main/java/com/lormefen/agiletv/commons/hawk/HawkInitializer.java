package com.lormefen.agiletv.commons.hawk;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.NoEncryptionForReal;

/**
 * Inizializzazione della libreria HAWK.
 * Se non si vuole utilizzare la crittografia è necessario passare un secondo parametro a true
 */
public abstract class HawkInitializer {

    public static void init(Context context, Boolean removeEncryption) {
        HawkBuilder hawkBuilder = Hawk.init(context);
        if (removeEncryption) {
            hawkBuilder.setEncryption(new NoEncryptionForReal());
        }
        hawkBuilder.build();
    }

}

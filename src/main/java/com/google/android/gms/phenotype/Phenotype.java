/*
 * Builds content URIs under a fixed provider authority from an encoded name. When the class loads,
 * its static block builds a client API entry named "Phenotype.API" from a client builder and a
 * fresh client key.
 */
package com.google.android.gms.phenotype;

import android.net.Uri;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.phenotype.zzd;

import phenotype.PhenotypeClientBuilder;

@KeepForSdk
public final class Phenotype {

    @KeepForSdk
    public static Uri getContentProviderUri(String name) {
        String encodedName = String.valueOf(Uri.encode(name));
        return Uri.parse(encodedName.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(encodedName) : "content://com.google.android.gms.phenotype/");
    }

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        PhenotypeClientBuilder clientBuilder = new PhenotypeClientBuilder();
        new Api("Phenotype.API", clientBuilder, clientKey);
        new zzd();
    }
}

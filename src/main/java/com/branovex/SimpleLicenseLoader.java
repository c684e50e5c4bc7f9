package com.branovex;

import java.nio.charset.Charset;

/**
 * A {@link LicenseLoader} for a licence key held as a string.
 */
public class SimpleLicenseLoader implements LicenseLoader {

    private final String license;

    public SimpleLicenseLoader(String license) {
        this.license = license;
    }

    /**
     * @return the key as UTF-8 bytes
     * @throws IllegalStateException if no key was given
     */
    @Override
    public byte[] getLicenseData() {
        if (license == null) {
            throw new IllegalStateException("No license");
        }
        return license.getBytes(Charset.forName("UTF-8"));
    }
}

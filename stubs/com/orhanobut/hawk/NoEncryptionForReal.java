// Stand-in for Hawk's NoEncryptionForReal: an Encryption that stores values as given, with no
// cipher and no Base64 step (unlike the library's NoEncryption).
package com.orhanobut.hawk;

public class NoEncryptionForReal implements Encryption {

  @Override public boolean init() {
    return true;
  }

  @Override public String encrypt(String key, String value) {
    return value;
  }

  @Override public String decrypt(String key, String value) {
    return value;
  }
}

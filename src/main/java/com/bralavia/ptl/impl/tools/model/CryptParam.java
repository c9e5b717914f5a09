/*
 * Holds the two strings that EncryptExecute and DecryptExecute both require to be non-empty.
 */
package com.bralavia.ptl.impl.tools.model;

/** tools.encrypt / tools.decrypt: the text (plain, or the Base64 cipher text) and the key. */
public class CryptParam {
    private String content;
    /**
     * Any non-empty string works, because CryptUtil hashes it into the AES key.
     */
    private String key;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }
}

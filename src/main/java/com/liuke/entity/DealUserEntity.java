/*
 * Read-only holder of a single photo address, photoURI.
 */
package com.liuke.entity;

public class DealUserEntity {

    private String photoURI;

    public String getPhotoURI() {
        return photoURI;
    }
}

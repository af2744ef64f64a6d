package com.bellazo.im.ui.entity;

import java.io.Serializable;

/**
 * A label of a client.
 */
public class IMLabel implements Serializable {
}

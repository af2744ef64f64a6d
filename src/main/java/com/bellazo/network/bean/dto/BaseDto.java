/*
 * Serializable root of the network beans; it declares only a fixed serialVersionUID.
 */
package com.bellazo.network.bean.dto;

import java.io.Serializable;

public class BaseDto implements Serializable {

    private static final long serialVersionUID = -7104444570172121339L;
}

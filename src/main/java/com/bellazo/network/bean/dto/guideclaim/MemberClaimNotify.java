package com.bellazo.network.bean.dto.guideclaim;

import com.bellazo.network.bean.dto.BaseDto;

/**
 * Notice that a customer was claimed.
 */
public class MemberClaimNotify extends BaseDto {

    private static final long serialVersionUID = 1L;

}

package com.galmera.gameplus.impl.object;

import java.util.List;

/**
 * Answer of /agreement/all: status 1 means an agreement must be shown.
 */
public class GetAgreementVersionAContent {
    public int status;
    public int version;
    public List<AgreementDetail> agreements;
}

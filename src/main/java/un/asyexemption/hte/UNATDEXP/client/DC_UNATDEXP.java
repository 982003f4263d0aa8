package un.asyexemption.hte.UNATDEXP.client;

import so.kernel.client.ClientDocument;

import un.asyexemption.hte.UNATDEXP.D_UNATDEXP;

/**
 * Link Exemption to one or multiple Additional Codes, between Exemption and Attached Document code
 */
public class DC_UNATDEXP extends ClientDocument {

    void initRules(D_UNATDEXP doc, VD_UNATDEXP vd) {
    }
}

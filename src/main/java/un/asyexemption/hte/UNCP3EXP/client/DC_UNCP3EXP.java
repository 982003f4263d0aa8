/*
 * Client document for the additional-code exemption page; its rule hook takes the document and
 * descriptor and does nothing.
 */
package un.asyexemption.hte.UNCP3EXP.client;

import so.kernel.client.ClientDocument;

import un.asyexemption.hte.UNCP3EXP.D_UNCP3EXP;

public class DC_UNCP3EXP extends ClientDocument {

	void initRules(D_UNCP3EXP doc, VD_UNCP3EXP vd) {

	}

}

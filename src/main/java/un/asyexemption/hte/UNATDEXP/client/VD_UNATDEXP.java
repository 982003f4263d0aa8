/*
 * Declares the grid columns for the exemption letter, attached document code and additional code,
 * sets the date-time display patterns, and supplies VP_UNATDEXP as the editing page.
 */
package un.asyexemption.hte.UNATDEXP.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

/**
 * Client-side DC part to the AW/HTE application (VD dynamic part).
 */
public class VD_UNATDEXP extends VD_AWHTE {

    private static final long serialVersionUID = 1L;

    public void defineClientEditor() {
        addColumnText("EXP_COD", lng("Exemption Letter"), "X4");
        addColumnText("ATD_COD", lng("Attached Document Code"), "X3");
        addColumnText("CP3_COD", lng("Additional Code"), "X3");

        // The pattern ends with a zone offset, so start and end times show their time zone.
        setStartTimePattern("dd/MM/yyyy HH:mmZ");
        setEndTimePattern("dd/MM/yyyy HH:mmZ");
    }

    protected VP_AWHTE getVisualPage() {
        // Each call builds a new page bound to this dynamic part.
        return new VP_UNATDEXP(this);
    }

    public String lng(String property) {
        return IntlObj.createMessage("un.asyexemption", property);
    }
}

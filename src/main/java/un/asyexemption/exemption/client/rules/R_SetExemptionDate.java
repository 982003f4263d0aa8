/*
 * Fills exemption dates as the user edits fields. A change to a field named ARR copies PASS.ARR
 * into EXO.DAT.BEG when flag 262144 is active. A change to a field named BEG sets EXO.DAT.END to
 * BEG plus the configured EXP_END days when flag 1048576 is active. Other events and fields are
 * ignored.
 */
package un.asyexemption.exemption.client.rules;

import java.util.Calendar;
import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DataChangedEvent;

import un.asyexemption.exemption.D_Exemption;
import un.kernel.core.Rule;

public class R_SetExemptionDate extends Rule
{

    protected void apply(KernelEvent e)
    {
        if(e instanceof DataChangedEvent)
        {
            DataField df = e.getDataField();
            
            D_Exemption doc = (D_Exemption)df.getDocument();
            
            if(df.getName().equals("ARR"))
            {
                if(doc.isActive(262144))
                {
                    Date arrDate = (Date)doc.ds("PASS").de("ARR").getContent();
                    doc.ds("EXO").ds("DAT").de("BEG").tryToSetContent(arrDate);
                }
            }
            else if(df.getName().equals("BEG"))
            {
                if(doc.isActive(1048576))
                {
                    try
                    {
                        // Example: a begin date of 1 March with EXP_END 30 gives an end date of 31
                        // March. A null EXP_END or a null begin date throws NullPointerException,
                        // which is caught below, and the end date is left unchanged.
                        int validDays = (Integer)doc.getConfiguration().get("EXP_END");
                        Date beginDate = (Date)doc.ds("EXO").ds("DAT").de("BEG").getContent();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(beginDate);
                        cal.add(Calendar.DATE, validDays);
                        doc.ds("EXO").ds("DAT").de("END").tryToSetContent(cal.getTime());
                    }
                    catch (NullPointerException e1)
                    {
                        // missing configuration or begin date: end date is left unchanged
                    }
                }
            }
        }
    }

}

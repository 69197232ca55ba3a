package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.ahp.AHPID;
import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * A programmed savings plan (AHP), identified by its key in the core system; its encoded form
 * has the same shape as a CDA's, so FielcoCDAID.decode reads it.
 */
public class FielcoAHPID implements AHPID {

    private BantotalID bantotalID;

    @Override
    public String encode() throws IDEncodingException {
        // Gson writes the wrapper's field as "bantotalID", the same key that FielcoCDAID reads;
        // renaming the field breaks that.
        return BantotalID.codificar("AHP", this);
    }
}

/*
 * Holds a term deposit's core-system key. encode serializes this whole object with the CDA prefix,
 * so the JSON carries a bantotalID field. decode reads such text back into a temporary FielcoCDAID
 * and keeps only its key.
 */
package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.cda.CDAID;
import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * A term deposit (CDA), identified by its key in the core system.
 */
public class FielcoCDAID implements CDAID {

    private BantotalID bantotalID;

    public BantotalID getBantotalID() {
        return bantotalID;
    }

    @Override
    public String encode() throws IDEncodingException {
        return BantotalID.codificar("CDA", this);
    }

    /**
     * Only the text after the first '_' is read, so the prefix is not compared; JSON without
     * bantotalID leaves the key null.
     */
    public void decode(String encoded) throws IDDecodingException {
        this.bantotalID = BantotalID.decodificar(encoded, FielcoCDAID.class).bantotalID;
    }
}

/*
 * Holds an account's core-system key under the field name banTotalId. encode serializes this whole
 * object with the CTA prefix, and decode reads that JSON back into a temporary FielcoCuentaID and
 * keeps only its key.
 */
package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.cuenta.CuentaID;
import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * An account, identified by its key in the core system.
 */
public class FielcoCuentaID implements CuentaID {

    private BantotalID banTotalId;

    public BantotalID getBanTotalId() {
        return banTotalId;
    }

    @Override
    public String encode() throws IDEncodingException {
        return BantotalID.codificar("CTA", this);
    }

    public void decode(String encoded) throws IDDecodingException {
        // Gson matches field names exactly, so JSON spelling the key bantotalID decodes without
        // error but leaves banTotalId null.
        this.banTotalId = BantotalID.decodificar(encoded, FielcoCuentaID.class).banTotalId;
    }
}

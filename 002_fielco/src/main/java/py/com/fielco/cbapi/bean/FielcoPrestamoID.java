/*
 * Holds a loan's core-system key under the field name banTotalId. encode serializes this whole
 * object with the PRE prefix, and decode reads the part after the first '_' back into a temporary
 * FielcoPrestamoID and keeps only its key.
 */
package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.prestamo.PrestamoID;
import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * A loan, identified by its key in the core system.
 */
public class FielcoPrestamoID implements PrestamoID {

    private BantotalID banTotalId;

    public BantotalID getBanTotalId() {
        return banTotalId;
    }

    @Override
    public String encode() throws IDEncodingException {
        return BantotalID.codificar("PRE", this);
    }

    public void decode(String encoded) throws IDDecodingException {
        // Any prefix is accepted here; JSON whose key is spelled differently decodes without error
        // and leaves banTotalId null.
        this.banTotalId = BantotalID.decodificar(encoded, FielcoPrestamoID.class).banTotalId;
    }
}

/*
 * Holds a card's core-system key under the field name bantotalID. encode serializes this whole
 * object with the TJ prefix, and decode reads that JSON back into a temporary FielcoTarjetaID and
 * keeps only its key.
 */
package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.tarjeta.TarjetaID;
import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * A card, identified by its key in the core system.
 */
public class FielcoTarjetaID implements TarjetaID {

    private BantotalID bantotalID;

    public BantotalID getBantotalID() {
        return bantotalID;
    }

    @Override
    public String encode() throws IDEncodingException {
        return BantotalID.codificar("TJ", this);
    }

    public void decode(String encoded) throws IDDecodingException {
        // Gson matches names exactly, so JSON spelling the key banTotalId decodes without error
        // but leaves bantotalID null.
        this.bantotalID = BantotalID.decodificar(encoded, FielcoTarjetaID.class).bantotalID;
    }
}

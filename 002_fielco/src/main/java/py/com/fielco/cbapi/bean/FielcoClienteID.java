package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.ClienteID;
import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * A client, identified by the country that issued its document, the document's type and number.
 */
public class FielcoClienteID implements ClienteID {

    private int origenDocumento;
    private int tipoDocumento;
    private String nroDocumento;

    public int getOrigenDocumento() {
        return origenDocumento;
    }

    public int getTipoDocumento() {
        return tipoDocumento;
    }

    public String getNroDocumento() {
        return nroDocumento;
    }

    @Override
    public String encode() throws IDEncodingException {
        // The JSON names origenDocumento, tipoDocumento and nroDocumento, so renaming any field
        // changes every encoded client id.
        return BantotalID.codificar("CLI", this);
    }
}

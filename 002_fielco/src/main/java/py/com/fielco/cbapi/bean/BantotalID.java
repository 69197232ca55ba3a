package py.com.fielco.cbapi.bean;

import com.google.gson.Gson;
import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.cbapi.exception.IDEncodingException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The core system's key of a product. Ids travel as {@code <PREFIX>_<Base64url of their JSON>},
 * where the prefix names the product kind (CLI, CTA, TJ, PRE, CDA, AHP).
 */
public class BantotalID {

    /**
     * Gson writes these four fields by name, so renaming one changes every encoded id and breaks
     * decoding of ids already handed out.
     */
    private int modulo;
    private int moneda;
    private long cuenta;
    private long operacion;

    /**
     * Unlike codificar, this lets a runtime error pass through unwrapped.
     */
    public String encode(String prefix) {
        return texto(prefix, this);
    }

    /**
     * Produces the prefix, "_" and the URL-safe Base64 of the JSON, with no "=" padding. A 10-byte
     * JSON becomes 14 characters, so "CTA" gives an 18-character id.
     */
    private static String texto(String prefix, Object id) {
        return prefix + "_" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(new Gson().toJson(id).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps any runtime error from Gson or Base64 in the checked IDEncodingException.
     */
    static String codificar(String prefix, Object id) throws IDEncodingException {
        try {
            return texto(prefix, id);
        } catch (RuntimeException e) {
            throw new IDEncodingException("No se pudo codificar el id " + id, e);
        }
    }

    /**
     * Reads the part after the first "_" back into an id of the given class.
     */
    static <T> T decodificar(String encoded, Class<T> clazz) throws IDDecodingException {
        try {
            // Everything after the first "_" is decoded, and the prefix is never compared with the
            // expected kind. Without a "_", indexOf gives -1, so the whole string is decoded
            // first.
            String json = new String(Base64.getUrlDecoder().decode(encoded.substring(encoded.indexOf('_') + 1)),
                    StandardCharsets.UTF_8);
            T id = new Gson().fromJson(json, clazz);
            // Rejects a missing "_" and a null result only after decoding. Either case, like bad
            // Base64, bad JSON or a null input, ends as IDDecodingException.
            if (encoded.indexOf('_') < 0 || id == null) {
                throw new IllegalArgumentException("sin prefijo o sin datos");
            }
            return id;
        } catch (RuntimeException e) {
            throw new IDDecodingException("No se pudo decodificar el id " + encoded, e);
        }
    }
}

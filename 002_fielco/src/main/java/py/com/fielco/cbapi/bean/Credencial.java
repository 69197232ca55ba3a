package py.com.fielco.cbapi.bean;

import py.com.fielco.cbapi.util.SHAUtil;

/**
 * Signs a sign-in: the SHA-1 of the password (as the caller passes it) joined to the timestamp
 * that is sent with it, so that the server can rebuild the signature from what it stores.
 */
public class Credencial {

    /**
     * The result is lower-case hex with 40 characters.
     */
    public String encriptarFirma(String password, String timestamp) {
        return SHAUtil.sha1(password + timestamp);
    }
}

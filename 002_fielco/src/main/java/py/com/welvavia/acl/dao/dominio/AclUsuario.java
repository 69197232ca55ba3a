package py.com.welvavia.acl.dao.dominio;

/**
 * A bank user's sign-in name and contact data.
 */
public class AclUsuario {

    /**
     * There are getters only, so a user read from here cannot be changed by the caller.
     */
    private String usuario;
    private String correo;
    private String telefono;

    public String getUsuario() {
        return usuario;
    }

    public String getCorreo() {
        return correo;
    }

    public String getTelefono() {
        return telefono;
    }
}

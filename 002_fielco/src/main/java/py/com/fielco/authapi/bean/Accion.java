package py.com.fielco.authapi.bean;

/**
 * An action that a user is allowed to perform.
 */
public class Accion {

    /**
     * No equals is defined, so two actions with the same codigo still count as different objects
     * in a list.
     */
    private String codigo;
    private String descripcion;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}

package py.com.fielco.authapi.bean;

import com.welvavia.cbapi.bean.Err;

import java.util.List;

/**
 * The result of a sign-in: the error when it failed, else the signed-in client and its actions.
 */
public class RespuestaAutenticacion {

    /**
     * Only resultado has a setter. The acciones getter returns the list itself, so changing it
     * changes this reply.
     */
    private String resultado;
    private Err error;
    private String idCliente;
    private String nombre;
    private List<Accion> acciones;

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public Err getError() {
        return error;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public String getNombre() {
        return nombre;
    }

    public List<Accion> getAcciones() {
        return acciones;
    }
}

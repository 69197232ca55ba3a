/*
 * Extends the base client with a product list that starts empty rather than null; getProductos
 * returns the list itself, so callers add to it directly.
 */
package py.com.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.Cliente;
import com.welvavia.cbapi.bean.Producto;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fielco client together with its products.
 */
public class FielcoCliente extends Cliente {

    private List<Producto> productos = new ArrayList<>();

    public List<Producto> getProductos() {
        return productos;
    }
}

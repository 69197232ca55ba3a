package com.welvavia.cbapi.bean.desembolso;

import java.util.Map;

/** The reply to a loan request or disbursement; resp is "OK" on success. */
public class DesembolsosRespuesta {

    private String resp;
    private Map<String, String> info;

    public String getResp() {
        return resp;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    /**
     * The match is exact and case-sensitive, so "ok" or a null resp gives false.
     */
    public boolean isOk() {
        return "OK".equals(resp);
    }

    /**
     * This returns null both when info is absent and when clave is missing.
     */
    public String getInfo(String clave) {
        return info == null ? null : info.get(clave);
    }
}

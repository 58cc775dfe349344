/*
 * Builds an error record from a JSON array of response objects. Every element that has an "error"
 * object sets the error flag and supplies a code, a message and stack lines. The constructor is
 * the only code that reads JSON; the accessors then expose the fields, and getJson passes the
 * whole instance to Global.getJson. Later matches overwrite earlier ones, so code and message
 * reflect the last one found.
 */
package fr.pelsator.model.nas;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExceptionModel {

    protected String message;
    protected Throwable cause;
    protected String localizedMessage;
    /**
     * LinkedHashMap keeps stack lines in insertion order. Each line is stored as both key and
     * value, so a repeated line appears once, in its first position.
     */
    protected Map<String, String> stackTrace = new LinkedHashMap();
    private boolean error;
    private String code;

    public ExceptionModel() {
    }

    /**
     * SneakyThrows lets checked exceptions escape without a throws clause, and an element that is
     * not a JSON object makes getJSONObject throw. An empty array leaves error false and all
     * string fields null.
     */
    @SneakyThrows
    public ExceptionModel(JSONArray array) {
        int len = array.length();
        for (int i = 0; i < len; i++) {
            if (array.getJSONObject(i).has("error")) {
                error = true;
                JSONObject jsonException = array.getJSONObject(i).getJSONObject("error");

                if (jsonException.has("code")) {
                    setCode(jsonException.getString("code"));
                }

                // Details are read after the top-level code, so a detail code replaces it. For
                // example, error.code "A" with details [{code "B"}] yields "B".
                if (jsonException.has("details")) {
                    JSONArray jsonDetails = jsonException.getJSONArray("details");
                    int detailsLen = jsonDetails.length();
                    for (int j = 0; j < detailsLen; j++) {
                        if (jsonDetails.getJSONObject(j).has("code")) {
                            setCode(jsonDetails.getJSONObject(j).getString("code"));
                        }
                        if (jsonDetails.getJSONObject(j).has("message")) {
                            setMessage(jsonDetails.getJSONObject(j).getString("message"));
                        }
                    }
                }

                if (jsonException.has("stack")) {
                    JSONArray jsonStack = jsonException.getJSONArray("stack");
                    int stackLen = jsonStack.length();
                    for (int j = 0; j < stackLen; j++) {
                        this.stackTrace.put(jsonStack.getString(j), jsonStack.getString(j));
                    }
                }
            }
        }
    }

    public JSONObject getJson() {
        return Global.getJson(this);
    }

    public final String getMessage() {
        return this.message;
    }

    public final Throwable getCause() {
        return this.cause;
    }

    public final String getLocalizedMessage() {
        return this.localizedMessage;
    }

    public final Map<String, String> getStackTrace() {
        return stackTrace;
    }

    public final void setMessage(String m) {
        message = m;
    }

    public final void setCause(Throwable t) {
        cause = t;
    }

    public final void setLocalizedMessage(String m) {
        localizedMessage = m;
    }

    /**
     * Replaces the map reference itself, so the ordering and duplicate handling depend on the map
     * supplied.
     */
    public final void setStackTrace(Map<String, String> e) {
        this.stackTrace = e;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

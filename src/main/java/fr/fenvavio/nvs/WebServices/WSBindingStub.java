package fr.fenvavio.nvs.WebServices;

import java.lang.reflect.Array;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Base of the binding stubs of both web-service packages. Each operation is a document/literal
 * wrapped call named after the Java method, with the parameters as arg0..argN and the result in
 * "return". The session is kept: Axis keeps the session cookie in the Service (the locator) the
 * stub was built with.
 */
public abstract class WSBindingStub extends Stub {

    /** Namespace of the fenvavio services. */
    protected static final String NAMESPACE = "http://WebServices.nvs.fenvavio.fr/";

    private final String namespace;

    protected WSBindingStub(String namespace, URL endpointURL, javax.xml.rpc.Service service) {
        this.namespace = namespace;
        this.service = service;
        this.cachedEndpoint = endpointURL;
        ((org.apache.axis.client.Service) service).setMaintainSession(true);
        setMaintainSession(true);
    }

    /**
     * Calls the operation and returns its "return" as returnType (null for a void operation).
     * A missing "return" of an array type gives an empty array. A SOAP fault is thrown as an
     * AxisFault.
     */
    protected Object invoke(String method, Class<?> returnType, Object... args) throws RemoteException {
        Call call;
        try {
            call = _createCall();
        } catch (ServiceException e) {
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        call.setMaintainSession(maintainSession);
        call.setTargetEndpointAddress(cachedEndpoint);
        call.setEncodingStyle(null);
        call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("");

        OperationDesc oper = new OperationDesc();
        oper.setName(method);
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        for (int i = 0; i < args.length; i++) {
            Class<?> type = args[i] == null ? String.class : args[i].getClass();
            oper.addParameter(new QName("", "arg" + i), typeQName(call, type), type, ParameterDesc.IN, false, false);
        }
        if (returnType == null) {
            oper.setReturnType(XMLType.AXIS_VOID);
        } else {
            // An array comes as one "return" element per item.
            boolean isList = returnType.isArray() && returnType != byte[].class;
            oper.setReturnType(typeQName(call, isList ? returnType.getComponentType() : returnType));
            oper.setReturnClass(returnType);
            oper.setReturnQName(new QName("", "return"));
        }
        call.setOperation(oper);
        call.setOperationName(new QName(namespace, method));

        setRequestHeaders(call);
        setAttachments(call);
        Object resp = call.invoke(args);
        extractAttachments(call);

        if (resp == null && returnType != null && returnType.isArray()) {
            return Array.newInstance(returnType.getComponentType(), 0);
        }
        return (resp == null || returnType == null) ? resp : JavaUtils.convert(resp, returnType);
    }

    /**
     * XML type of a Java class: the Axis built-in one, or for a bean of the service a bean mapping
     * named after its class in the service namespace.
     */
    private QName typeQName(Call call, Class<?> type) {
        QName qname = call.getTypeMapping().getTypeQName(type);
        if (qname == null) {
            qname = new QName(namespace, type.getSimpleName());
            call.registerTypeMapping(type, qname, BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
        }
        return qname;
    }
}

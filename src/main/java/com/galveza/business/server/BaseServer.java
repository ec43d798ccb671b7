/*
 * Shared HTTP plumbing for the server clients. It keeps a base address with appended path segments
 * and builds a shared header map. Every post and request overload funnels into one
 * requestStringService method, which runs an HttpNormalExecute and returns the raw reply text. The
 * converters then turn that text into DTOs. Text that is null, blank, or starts with "error" or
 * "connetFail" counts as a failure in json2DTO, toOKMarkDTO and conOKMarkDTO, which then build a
 * synthetic error result instead of parsing the reply.
 */
package com.galveza.business.server;

import android.net.Uri;
import android.util.Log;

import com.selrolin.welberen.dto.Json;
import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.business.moudle.BaseParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.net.http.HttpExecute.HttpMethod;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.util.JSON;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public abstract class BaseServer {
    /**
     * Header name under which the ut token is sent.
     */
    public static final String TOKEN = "UT";
    public static final String SERVICE_TYPE = "serviceType";

    // 调试用
    public boolean DEBUG = false;
    /**
     * Address with the os/java or other appended segments; requests default to it when no
     * serverUrl is given.
     */
    private String serverAddress;

    protected String getServerAddress() {
        return serverAddress;
    }

    /**
     * The field is assigned before the check, so a null address is stored and then rejected with a
     * RuntimeException.
     */
    private void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        if (this.serverAddress == null) {
            throw new RuntimeException("serverAddress  is null ...");
        }
    }
    //默认添加下的后缀 需要在重新设置了serverAddress 就调用此方法 重新进行默认的处理
    public void resetServerAddress(String serverAddress) {
        appendServerAddress(serverAddress, "os","java");
    }
    private void appendServerAddress(String serverAddress, String... append) {
        // serverUrl keeps the address exactly as passed, before any segments are added.
        serverUrl = serverAddress;
        // Validating first makes a null address throw here, before Uri.parse would receive it.
        setServerAddress(serverAddress);
        Uri uri = Uri.parse(serverAddress);
        if( append!= null ){
            for( String app :append){
                // Segments are appended in order, one path segment each.
                uri = Uri.withAppendedPath(uri,app);
            }
            // Stored a second time, now with the segments; a null varargs array leaves the raw
            // address in place.
            setServerAddress(uri.toString());
        }
    }
    public BaseServer(String serverAddress) {
        this(serverAddress,"os","java");
    }
    public BaseServer(String serverAddress, String... append) {
        appendServerAddress(serverAddress,append);
    }
    /**
     * Mutable map kept for the life of the instance; getDefaultHeader fills it and returns this
     * same object.
     */
    public Map<String, Object> headers = new HashMap<String, Object>();

    public Map<String, Object> getDefaultHeader(Long entId, Long userId) {
        // The ids are replaced when either is missing or differs from the arguments, compared with
        // equals on the boxed Long values; since the map itself is returned, a later call with
        // other ids also changes what earlier callers hold.
        if(headers.get("X-EntID") == null  || headers.get("X-UserID")==null
                || !headers.get("X-EntID").equals(entId) || !headers.get("X-UserID").equals(userId)){
            headers.put("X-EntID", entId);
            headers.put("X-UserID", userId);
        }
        // The user agent is set once and then kept.
        if(headers.get("X-UserAgent") ==null){
            headers.put("X-UserAgent", "welberen_android");
        }
        return headers;
    }

    public String postParamService(String serviceType, Object postData) {

        // Overloads without a ut send no token header, and Object bodies are serialized with
        // JSON.toJson.
        return postStringService(null, serviceType, JSON.toJson(postData), null);
    }
    public String postParamService(String serviceType, Object postData, Map<String, Object> headers) {

        return postStringService(null, serviceType, JSON.toJson(postData), headers);
    }

    public String postParamService(String ut, String serviceType, Object postData) {
        return postStringService(ut, serviceType, JSON.toJson(postData), null);
    }
    public String postParamService(String ut, String serviceType) {
       // Posts with no body and no extra headers.
       return postStringService(ut, serviceType, null, null);
    }


    public String postParamService(String ut, String serviceType, Object postData, Map<String, Object> headers) {

        return postStringService(ut, serviceType, JSON.toJson(postData), headers);
    }

    public String postParamService(String ut, String serviceType, Object postData, Map<String, Object> headers, String serverUrl) {

        return postStringService(ut, serviceType, JSON.toJson(postData), headers, serverUrl);
    }

    public String postStringService(String serviceType, String postData) {
        return postStringService(null, serviceType, postData, null);
    }

    public String postStringService(String ut, String serviceType, String postData) {

        return postStringService(ut, serviceType, postData, null);
    }

    public String postStringService(String serviceType, String postData, Map<String, Object> headers) {

        return postStringService(null, serviceType, postData, headers);
    }

    public String postStringService(String ut, String serviceType, String postData, Map<String, Object> headers,String serverUrl) {

        // Posts never carry query parameters; a null serverUrl makes the request use the base
        // address.
        return requestStringService(ut, serviceType, postData, null, headers,serverUrl, HttpMethod.POST);

    }

    public String postStringService(String ut, String serviceType, String postData, Map<String, Object> headers) {
        return postStringService(ut,serviceType,postData,headers,null);
    }

    /**
     * Parses into a plain class with no envelope; failure text becomes {"error":text}, e.g.
     * "connetFail" parses {"error":"connetFail"} and a null json gives the text null inside that
     * object.
     */
    public <T> T json2DTO(String json, Class<T> clz) {
        T dto = null;
        // The null test comes first, so trim is never called on null.
        if (json == null || "".equals(json.trim())
                || json.startsWith("error") || json.startsWith("connetFail")) {
            dto = JSON.fromJsonAsObject(builderError(json), clz);
        } else {
            dto = JSON.fromJsonAsObject(json, clz);
            // A parse that yields null is replaced by an object parsed from
            // {"error":"JSON_ParseError"}.
            if (dto == null) {
                dto = JSON.fromJsonAsObject(builderError("JSON_ParseError"), clz);
            }
        }
        return dto;
    }

    /**
     * Copies the raw text unparsed into result, or into error when it is null, blank or starts
     * with a failure prefix.
     */
    public OKMarkDTO toOKMarkDTO(String string) {
        OKMarkDTO oKMarkDTO = new OKMarkDTO();
        if (string == null || "".equals(string.trim())
                || string.startsWith("error") || string.startsWith("connetFail")) {
            oKMarkDTO.setError(string);
        } else {
            oKMarkDTO.setResult(string);
        }
        return oKMarkDTO;

    }

    public OKMarkDTO conOKMarkDTO(String string) {
        OKMarkDTO oKMarkDTO = new OKMarkDTO();
        if (string == null || "".equals(string.trim())
                || string.startsWith("error") || string.startsWith("connetFail")) {
            oKMarkDTO.setError(string);
        } else {
            // Unlike toOKMarkDTO, a normal reply is first parsed as a BaseDTO envelope.
            BaseDTO baseDto = toResponse(string);
            // The statusCode, or the error when there is none, is passed back through toOKMarkDTO,
            // so it lands in result unless it is null, blank or starts with a failure prefix.
            if (baseDto.getStatusCode() != null) {
                oKMarkDTO = toOKMarkDTO(baseDto.getStatusCode());
            } else {
                oKMarkDTO = toOKMarkDTO(baseDto.getError());
            }
        }
        return oKMarkDTO;

    }

    /**
     * Address exactly as given to the constructor or resetServerAddress, without appended
     * segments.
     */
    private String serverUrl;
    public String getServerUrl(){
        return serverUrl;
    }
    /**
     * Envelope-aware variant: failure text becomes {"statusCode":text,"data":{"error":text}}, so
     * callers can read the cause from statusCode. Any exception from Json.parse is printed and
     * null is returned.
     */
    public <T> T json2DTO(String json, TypeReference<T> typeRef) {
        try {
            T dto = null;
            if (json == null || "".equals(json.trim())
                    || json.startsWith("error") || json.startsWith("connetFail")) {
                dto = Json.parse(builderErrorStatusCode(json), typeRef);
            } else {
                dto = Json.parse(json, typeRef);
                if (dto == null) {
                    // A null parse result is replaced by the JSON_ParseError envelope.
                    dto = Json.parse(builderErrorStatusCode("JSON_ParseError"), typeRef);
                }
            }
            return dto;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public <T> T json2BaseDTO(String json) {
        BaseDTO<T> dto = json2DTO(json, new TypeReference<BaseDTO<T>>() {
        });
        // Returns only the envelope's data.
        return dto.getData();
    }

    @Deprecated
    public <T> T json2BaseDTO(String json, Class<T> clz) {
        T dto = null;
        try {
            BaseDTO<T> baseDTO = json2DTO(json, new TypeReference<BaseDTO<T>>() {
            });
            dto = baseDTO.getData();
        } catch (Exception e) {
            // Exceptions while reading the data are printed and the method yields null.
            e.printStackTrace();
        }
        return dto;
    }
    public <T> T baseDTO2Class(BaseDTO<T> base) {
        T model = null;
        // A null envelope gives null; otherwise its data, which may itself be null.
        if (base != null) {
            model = base.getData();
        }
        return model;
    }
    /**
     * Returns the data when present, otherwise returnModel; if returnModel is a BaseDTO, the
     * envelope's statusCode is copied into both its error and statusCode, e.g. a reply
     * {"statusCode":"denied"} with no data yields returnModel with both set to "denied". A null
     * envelope gives null, not returnModel.
     */
    public <T> T baseDTO2Class(BaseDTO<T> base, T returnModel) {
        T model = null;
        if (base != null) {
            if (base.getData() != null) {
                model = base.getData();

            } else {
                model = returnModel;
                if(returnModel instanceof BaseDTO){
                    BaseDTO baseReturn = (BaseDTO)returnModel;
                    baseReturn.setError(base.getStatusCode());
                    baseReturn.setStatusCode(base.getStatusCode());
                }
            }
        } else {
            model = null;
        }
        return model;
    }

    protected static final String builderErrorStatusCode(String error) {
        // Builds the failure envelope parsed by the TypeReference json2DTO.
        return "{\"statusCode\":\"" + error + "\",\"data\":{\"error\":\"" + error + "\"}}";
    }
    private static final String builderError(String error) {
        // Builds the plain failure object parsed by the Class json2DTO.
        return "{\"error\":\"" + error + "\"}";
    }

    /**
     * Wraps a payload as the data field of a BaseParam request body.
     */
    public static <T> BaseParam<T> toBaseDTO(T t) {
        BaseParam<T> baseParam = new BaseParam<T>();
        baseParam.setData(t);
        return baseParam;
    }
    /**
     * Same wrapper, also setting the boss flag carried in the body.
     */
    public static <T> BaseParam<T> toBaseDTO(T t,boolean boss) {
        BaseParam<T> baseParam = new BaseParam<T>();
        baseParam.setData(t);
        baseParam.setBoss(boss);
        return baseParam;
    }


    /**
     * Null or blank text gives statusCode "response is null", and text starting with connetFail is
     * kept as the statusCode; any other text, including text starting with error, is parsed as
     * JSON into a raw BaseDTO.
     */
    public BaseDTO toResponse(String result) {
        BaseDTO baseDTO = new BaseDTO();
        if (result == null || "".equals(result.trim())) {
            baseDTO.setStatusCode("response is null");
        } else {
            if (result.startsWith("connetFail")) {
                baseDTO.setStatusCode(result);
            } else {
                baseDTO = JSON.fromJsonAsObject(result, BaseDTO.class);
            }
        }
        return baseDTO;
    }


    // request
    public String requestStringService(String serviceType, HashMap<String, String> parameter, HttpMethod httpMethod) {

        // Request with no token, body or headers, against the base address.
        return requestStringService(null, serviceType, null, parameter, null,httpMethod);

    }

    public String requestStringService(String ut, String serviceType, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, null,null, null, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, HashMap<String, String> parameter, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, null, parameter, null, null, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, HashMap<String, String> parameter,String serverUrl, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, null, parameter, null,serverUrl, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, Object postData, HttpMethod httpMethod) {

        // Object bodies are serialized with JSON.toJson and passed on as text.
        return requestStringService(ut, serviceType, JSON.toJson(postData), httpMethod);

    }

    public String requestStringService(String ut, String serviceType, String postData, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, postData, null, null,null, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, Object postData,String serverUrl, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, JSON.toJson(postData),serverUrl, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, String postData,String serviceUrl, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, postData, null, null,serviceUrl, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, Object postData, HashMap<String, String> parameter, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, JSON.toJson(postData), parameter, httpMethod);

    }

    public String requestStringService(String ut, String serviceType, String postData, HashMap<String, String> parameter, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, postData, parameter, null, httpMethod);

    }
    public String requestStringService(String ut, String serviceType, Object postData, HashMap<String, String> parameter,  String serverUrl, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, JSON.toJson(postData), parameter, serverUrl,httpMethod);

    }

    public String requestStringService(String ut, String serviceType, String postData, HashMap<String, String> parameter,  String serverUrl, HttpMethod httpMethod) {

        return requestStringService(ut, serviceType, postData, parameter, null, serverUrl, httpMethod);

    }



    /**
     * Every request overload ends here: it builds the header map from the token and the given
     * headers, resolves the target URL, runs one HttpNormalExecute and returns its result text
     * unchanged for the converters above.
     */
    public String requestStringService(String ut, String serviceType, String postData, HashMap<String, String> parameter, Map<String, Object> header, String serverUrl,HttpMethod httpMethod) {

        String string = null;
        HttpNormalExecute httpExecuteAble = null;
        HashMap<String, String> map = new HashMap<String, String>();
        // A null serverUrl falls back to the base address with its appended segments.
        if(serverUrl==null){
            serverUrl = getServerAddress();
        }

        if (ut != null) {
            // The token goes in first, so an entry named UT in header replaces it.
            map.put(TOKEN, ut);
        }
        if (header != null) {
            for (Map.Entry<String, Object> map1 : header.entrySet()) {
                // Header values are sent as their toString text, e.g. a Long entity id 42 becomes
                // "42".
                map.put(map1.getKey(), map1.getValue().toString());
            }
        }

        if(serverUrl==null){
            if (httpMethod == HttpMethod.POST) {
                httpExecuteAble = new HttpNormalExecute(getServerAddress(), HttpMethod.POST, parameter, map, postData);
            } else if (httpMethod == HttpMethod.GET) {
                httpExecuteAble = new HttpNormalExecute(getServerAddress(), HttpMethod.GET, parameter, map);
            }else if (httpMethod == HttpMethod.PUT) {
                httpExecuteAble = new HttpNormalExecute(getServerAddress(), HttpMethod.PUT, parameter, map, postData);
            }else if (httpMethod == HttpMethod.DELETE) {
                httpExecuteAble = new HttpNormalExecute(getServerAddress(), HttpMethod.DELETE, parameter, map);
            }
        }else {

            if(serviceType!=null){
                // serviceType, which callers also use to carry a query string such as ?flowid=...,
                // is appended to the URL as a path; a null serviceType leaves the URL as is.
                serverUrl = Uri.withAppendedPath(Uri.parse(serverUrl), serviceType).toString();
            }

            // Only POST and PUT pass postData; GET and DELETE are built without a body, and no
            // other method builds a request, so httpMethod must be one of these four.
            if (httpMethod == HttpMethod.POST) {
                httpExecuteAble = new HttpNormalExecute(serverUrl, HttpMethod.POST, parameter, map, postData);
            } else if (httpMethod == HttpMethod.GET) {
                httpExecuteAble = new HttpNormalExecute(serverUrl, HttpMethod.GET, parameter, map);
            }else if (httpMethod == HttpMethod.PUT) {
                httpExecuteAble = new HttpNormalExecute(serverUrl, HttpMethod.PUT, parameter, map, postData);
            }else if (httpMethod == HttpMethod.DELETE) {
                httpExecuteAble = new HttpNormalExecute(serverUrl, HttpMethod.DELETE, parameter, map);
            }
        }

        // The request runs here, and the result text is read after it returns.
        httpExecuteAble.httpExecute();
        string = httpExecuteAble.getResult();
        if (DEBUG) {
            Log.e("BaseServer", "serviceType:" + serviceType);
            Log.e("BaseServer", "result:" + string);
        }
        return string;
    }
}

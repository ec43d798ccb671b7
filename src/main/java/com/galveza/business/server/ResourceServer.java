/*
 * Fetches static resources: a user icon as a decoded Bitmap, and a batch of colleague icon records
 * as IconDTO objects. Both methods build their own HTTP executor with a UT header carrying the
 * token, call httpExecute(), then read getResult(). URLs are formed from getServerAddress, which
 * this class overrides to add a trailing slash, so keys and relative urls are appended without
 * one.
 */
package com.galveza.business.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.business.moudle.IconDTO;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.net.http.HttpResourceExecute;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * <p>处理静态资源加载</p>
 */
public class ResourceServer extends BaseServer {

    public ResourceServer(String httpserverAddress) {
        // Passes "os" as the second BaseServer argument. The two-argument constructor lets callers
        // supply that value instead.
        super(httpserverAddress, "os");
    }

    public ResourceServer(String httpserverAddress,String resf) {
        super(httpserverAddress, resf);
    }

    /***
     * 加载图标
     *
     * @param ut
     * @param icondfsKey
     * @return
     */
    public Bitmap loadUserIcon(String ut, String icondfsKey) {
        Bitmap result = null;
        // A null key skips the request and yields null. A null byte array from the executor also
        // yields null, as does data that BitmapFactory cannot decode.
        if (icondfsKey != null) {
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("UT", ut);
            // With a base address A and a key k, the request URL is A/k; the slash comes from the
            // getServerAddress override.
            HttpResourceExecute httpExecute = new HttpResourceExecute(getServerAddress() + icondfsKey, HttpExecute.HttpMethod.GET, header, null);
            httpExecute.httpExecute();
            byte[] imageByte = httpExecute.getResult();
            if (imageByte != null) {
                result = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            }
        }
        return result;
    }

    /***
     * 加载同事头像信息
     *
     * @param ut
     * @param url
     * @param iconKeys
     * @return
     */
    public List<IconDTO> getColleagueIcons(String ut, String url, Long[] iconKeys) {
        List<IconDTO> result = null;
        // A null url returns null, not an empty list, so callers must check for null.
        if (url != null) {
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("UT", ut);
            // The icon keys are wrapped with toBaseDTO and serialized with JSON.toJson to form the
            // POST body.
            HttpNormalExecute httpExecute = new HttpNormalExecute(getServerAddress() + url, HttpExecute.HttpMethod.POST, header, JSON.toJson(toBaseDTO(iconKeys)));
            httpExecute.httpExecute();
            String post_result = httpExecute.getResult();
            // The reply is parsed as a BaseDTO holding an ArrayList of IconDTO, with an empty
            // ArrayList as baseDTO2Class's second argument.
            result = baseDTO2Class(json2DTO(post_result, new TypeReference<BaseDTO<ArrayList<IconDTO>>>() {
            }), new ArrayList<IconDTO>());
        }
        return result;
    }

    @Override
    public String getServerAddress() {
        // Adds / to the inherited address on every call. Both loaders rely on this slash when they
        // append keys and urls.
        return super.getServerAddress() + "/";
    }
}

/*
 * Sends form-encoded HTTP POST requests signed with an OAuth 1.0 HMAC-SHA1 Authorization header,
 * and fetches bitmaps and text from plain URLs. Subclasses supply the consumer key and secret, the
 * SDK version and user agent strings, and the common parameters added to every request.
 * postForText adds those parameters, signs them through buildSignatureBase and hmacSha1, sends the
 * body built by encodeForm and returns the raw 2xx body. postJson then checks a JSON envelope
 * around that body. Failures surface as SdkException, whose flag comes from shouldNotRetry when
 * the server answered with a bad status.
 */
package ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base API class that encapsulates the common functionality for all implementations of the API clients
 */
abstract class BaseApiClient
{
    protected abstract String getConsumerKey();
    protected abstract String getConsumerSecret();
    protected abstract String getSdkVersion();
    protected abstract String getUserAgent();

    /**
     * Implementations add to the given list in place; postForText calls this before signing, so
     * these parameters are covered by the OAuth signature and sent in the body.
     */
    protected abstract void addCommonParams(List<NameValuePair> postParams, boolean isHttps);

    /**
     * Return JSONObject for a remote API call defined by {@param url}.
     * The parameters required are defined by {@param postParams}.
     */
    protected abstract JSONObject requestJson(final String url, final ArrayList postParams);


    /*
     * Reads data from an InputStream and converts it in a String
     */
    private static String readStream(InputStream is) throws IOException
    {
        // A null stream, which getErrorStream can return, yields null rather than an empty string;
        // callers such as postJson treat both as an empty response.
        if (is != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[ 4096 ];
            int len = 0;
            while ( ( len = is.read( buf ) ) > 0 ) baos.write( buf, 0, len );
            is.close();
            // The whole body is buffered as bytes first and decoded as UTF-8 only once, so
            // multi-byte characters split across 4096-byte reads stay intact.
            return baos.toString( "UTF-8" );
        }
        return null;
    }
    /**
     * Return a bitmap from a remote url.
     * If anything goes wrong when contacting the remote server, then throw {@code SdkException}
     */
    protected static Bitmap loadBitmap(String urlBitmap) throws SdkException
    {
        Bitmap b = null;
        HttpURLConnection con = null;
        // A null or empty URL skips the request and returns null without throwing.
        if (urlBitmap != null && urlBitmap.length() > 0)
        {
            try
            {
                SdkLogger.logDebug(BaseApiClient.class.toString(), "Getting URL from urlBitmap " + urlBitmap);
                URL url = new URL(urlBitmap);

                con = (HttpURLConnection) url.openConnection();
                con.setUseCaches(false);

                con.setRequestProperty("Connection", "close");

                InputStream is = con.getInputStream();
                if (is != null)
                {
                    // decodeStream returns null for data it cannot decode, so callers must handle
                    // a null bitmap even when no exception is thrown.
                    b = BitmapFactory.decodeStream(is);
                    con.disconnect();
                }
            }
            catch (MalformedURLException e)
            {
                SdkLogger.logException(BaseApiClient.class.toString(),"Error loading bitmap", e);
                throw new SdkException("Error loading bitmap", false);
            }
            catch (IOException e)
            {
                SdkLogger.logException(BaseApiClient.class.toString(),"Error loading bitmap", e);
                throw new SdkException("Error loading bitmap", false);
            }

        }
        return b;
    }

    /**
     * Return the text content of a remote url, each line ended by a newline.
     * If anything goes wrong when contacting the remote server, then throw {@code SdkException}
     */
    protected static String loadText(String urlText) throws SdkException
    {
        String text = null;
        HttpURLConnection con = null;
        // A null or empty URL returns null; a reachable but empty resource returns an empty
        // string.
        if (urlText != null && urlText.length() > 0)
        {
            try
            {
                SdkLogger.logDebug(BaseApiClient.class.toString(), "Getting URL from urlText " + urlText);
                URL url = new URL(urlText);

                con = (HttpURLConnection) url.openConnection();
                con.setUseCaches(false);

                con.setRequestProperty("Connection", "close");

                InputStream is = con.getInputStream();
                if (is != null)
                {
                    // The reader uses the platform default charset, and readLine drops the
                    // original line terminators, so each line is rejoined with a single newline.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        builder.append(line + "\n");
                    }
                    con.disconnect();
                    text = builder.toString();
                }
            }
            catch (MalformedURLException e)
            {
                SdkLogger.logException(BaseApiClient.class.toString(),"Error loading bitmap", e);
                throw new SdkException("Error loading bitmap", false);
            }
            catch (IOException e)
            {
                SdkLogger.logException(BaseApiClient.class.toString(),"Error loading bitmap", e);
                throw new SdkException("Error loading bitmap", false);
            }

        }
        return text;
    }


    /**
     * Keeps the last path segment with its leading slash, ending before the first '?'; for a URL
     * ending in "/v1/ads?xoauth_requestor_id=" the result is "/ads". Used only to label timing
     * logs.
     */
    private static String urlPath(String url)
    {
        return (url.indexOf("?") >= 0 ? url.substring(url.lastIndexOf('/'),url.indexOf("?")) :  url.substring(url.lastIndexOf('/')));
    }


    /**
     * Helper function that performs a synchronous remote API call defined by {@param url}.
     * The parameters required are defined by {@param postParams}.
     * If the API response code is not 2xx, it throw {@code SdkException}.
     * Returns raw received response (responseData).
     */
    protected String postForText(String url, List<NameValuePair> postParams, boolean isHttps, int connectTimeOut, int readTimeOut) throws SdkException
    {
        long postTime = System.currentTimeMillis();
        String responseData = null;

        // Checked before anything else, so no common parameters are added and no signing happens
        // for a missing URL.
        if (url == null || url.length() == 0)
        {
            throw new SdkException("The url can't be null or empty",false);
        }
        // A null list is replaced by a new empty one so addCommonParams and encodeForm always get
        // a list; a list passed in is changed in place.
        if (postParams == null) postParams = new ArrayList<NameValuePair>();


        addCommonParams(postParams,isHttps);

        // This query pair becomes part of the URL that is signed; buildSignatureBase splits it
        // back out as the parameter xoauth_requestor_id with an empty value.
        url += "?xoauth_requestor_id=";

        SdkLogger.logDebug(getClass().toString(), "API call " + url + " with POST parameters :");
        if (!postParams.isEmpty())
        {
            for (int i = 0; i < postParams.size(); i++)
            {
                SdkLogger.logDebug(getClass().toString(), "     " + postParams.get(i).getName() + " = [" + postParams.get(i).getValue() + "]");
            }
        }

        List<Header> headersValues = new ArrayList<Header>();

        headersValues.add(new BasicHeader("Content-Type",
                "application/x-www-form-urlencoded"));

        // OAuth 1.0 signature in the Authorization header
        String consumerKey = getConsumerKey();
        // The OAuth 1.0 HMAC-SHA1 key is the consumer secret and the token secret joined by '&';
        // with no token the trailing part stays empty.
        String consumerSecretKey = getConsumerSecret() + "&";

        // The TreeMap keeps the oauth_* keys sorted by name, which fixes their order in the
        // Authorization header.
        TreeMap<String,String> oauthData = new TreeMap<String,String>();
        oauthData.put("oauth_consumer_key",consumerKey);
        oauthData.put("oauth_nonce",UUID.randomUUID().toString());
        oauthData.put("oauth_signature_method","HMAC-SHA1");
        // OAuth timestamps are whole seconds since the epoch, hence the division of milliseconds
        // by 1000.
        oauthData.put("oauth_timestamp",""+System.currentTimeMillis()/1000);
        oauthData.put("oauth_version","1.0");

        // The signature base is built while oauth_signature is still absent from the map, so the
        // signature does not cover itself; it is added afterwards for the header only.
        oauthData.put("oauth_signature", hmacSha1(buildSignatureBase(url, "POST", postParams, oauthData), consumerSecretKey));

        // The realm is empty, so the header begins with OAuth realm="" followed by every oauth_*
        // pair, including the signature.
        String authHeader = buildAuthHeader("", oauthData);

        headersValues.add(new BasicHeader("Authorization", authHeader));

        // Asking for the identity encoding keeps the body uncompressed, so readStream returns the
        // text exactly as sent.
        headersValues.add(new BasicHeader("Accept-Encoding","identity"));
        headersValues.add(new BasicHeader("User-Agent",getUserAgent()));


        headersValues.add(new BasicHeader("Connection","close"));
        // SDK version
        headersValues.add(new BasicHeader("Sdk-Version",getSdkVersion()));

        SdkLogger.logDebug(getClass().toString()," with headers :");
        for (int i = 0; i < headersValues.size(); i++)
        {
            Header h = headersValues.get(i);
            SdkLogger.logDebug(getClass().toString(),"     " + h.getName() + " = " + h.getValue());
        }
        HttpURLConnection con = null;

        try
        {
            long execTimeBegin = System.currentTimeMillis();
            // The body is encoded before the connection is opened because its length is needed for
            // fixed-length streaming.
            String query = encodeForm(postParams);
            URL urlObj = new URL(url);
            con = (HttpURLConnection) urlObj.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            // URLEncoder output is plain ASCII, so this byte count equals the length of the UTF-8
            // body written below; streaming mode must be set before getOutputStream is called.
            con.setFixedLengthStreamingMode(query.getBytes().length);

            for (int i = 0; i < headersValues.size(); i++)
            {
                Header h = headersValues.get(i);
                con.setRequestProperty(h.getName(),h.getValue());
            }


            con.setConnectTimeout(connectTimeOut);
            con.setReadTimeout(readTimeOut);

            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8")
            );
            writer.write(query);

            writer.close();
            os.close();

            String responseCode;

            // Reading the status code is where the server's reply is first awaited; an IOException
            // here becomes an SdkException whose flag comes from the response headers.
            try
            {
                responseCode = String.valueOf(con.getResponseCode());

                // The code is compared as text, so any status whose decimal form starts with "20",
                // such as 200 or 204, counts as success.
                if (responseCode.startsWith("20"))
                {
                    try
                    {
                        long urlBeginTime;

                        SdkLogger.logDebug(getClass().toString(),url + " API try to get input stream");
                        InputStream is = con.getInputStream();
                        SdkLogger.logTiming(BaseApiClient.class.toString(), urlPath(url) + " API CONNECT", execTimeBegin);
                        urlBeginTime = System.currentTimeMillis();
                        responseData = readStream(is);
                        SdkLogger.logTiming(BaseApiClient.class.toString(), urlPath(url) + " API RESPONSE READ size = " + responseData.length() + " "+con.getContentLength(), urlBeginTime);


                    }
                    catch (IOException e2)
                    {
                        // Try to read error stream just in case
                        try {
                            SdkLogger.logDebug(getClass().toString(),url + " API try to get error stream for error");
                            // If the success stream cannot be read, the error stream is tried; its
                            // content, possibly null, is returned as the response instead of
                            // failing.
                            responseData = readStream(con.getErrorStream());
                        } catch (IOException e) {

                            SdkLogger.logError("Problem in encoding or the connection was aborted " + e2.getClass());
                            SdkLogger.logException(getClass().toString(), "url=[" + url + "]", e2);
                            throw new SdkException("Problem in encoding or the connection was aborted " + e2.getClass() + " " + e2.getMessage(), false);
                        }
                    }
                    finally
                    {
                        // Runs after both the success read and the fallback, so the connection is
                        // released before the SdkException from the fallback propagates.
                        con.disconnect();
                    }
                }
                else
                {
                    // Stays empty when the error stream cannot be read, so the exception message
                    // still carries the status code.
                    String errorStream = "";
                    try {
                        SdkLogger.logDebug(getClass().toString(),"Response code check : try to get error stream for error");
                        errorStream = readStream(con.getErrorStream());
                    } catch (IOException e) {
                        SdkLogger.logError("Response code check : Failed to get error stream");
                    }
                    // The second argument is true only when the response carries the
                    // X-Request-Noretry header.
                    throw new SdkException("Response code " + responseCode + " " + errorStream, shouldNotRetry(con));
                }
            }
            catch (IOException e1)
            {
                // Failures to obtain the status code also check the headers for X-Request-Noretry,
                // unlike encoding and connection failures below, which always pass false.
                throw new SdkException("Problem in retrieving the responseCode " + e1.getClass() + " " + e1.getMessage(), shouldNotRetry(con));
            }

        } catch (java.io.IOException e) {
            SdkLogger.logError("Problem in encoding or the connection was aborted " + e.getClass());
            SdkLogger.logException(getClass().toString(), "url=[" + url + "]", e);
            throw new SdkException("Problem in encoding or the connection was aborted " + e.getClass() + " " + e.getMessage(),false);
        }
        catch (RuntimeException e3)
        {
            // Runtime failures raised while building or sending the request are wrapped in
            // SdkException like I/O failures.
            SdkLogger.logError("RuntimeException " + e3.getClass());
            SdkLogger.logException(getClass().toString(), "url=[" + url + "]", e3);
            throw new SdkException("Runtime exception when calling API " + e3.getClass() + " " + e3.getMessage(),false);
        }

        // Logged only on the success path; every failure leaves through an exception before
        // reaching this line.
        SdkLogger.logTiming(BaseApiClient.class.toString(), urlPath(url) + " API called TOTAL", postTime );

        return responseData;
    }

    /*
     * Calls the API at url with postParams and returns the "data" object of its JSON response.
     * Throws SdkException if the response is empty, malformed or its code is not 2xx.
     */
    protected final JSONObject postJson(String url, ArrayList postParams, boolean isHttps, int connectTimeOut, int readTimeOut) throws SdkException
    {
        SdkLogger.logDebug("[API] call");

        String responseData = postForText(url,postParams,isHttps,connectTimeOut,readTimeOut);

        // A null body, from an unreadable error stream, and an empty body are rejected alike
        // before any JSON parsing.
        if (responseData == null || responseData.length() <= 0)
        {
            SdkLogger.logError("Response from server is null");
            throw new SdkException("url=[" + url + "] Response content from server is null",false);
        }

        try
        {
            SdkLogger.logDebug("[API] response handling");
            JSONObject json;
            long urlBeginTime;
            urlBeginTime = System.currentTimeMillis();
            JSONTokener tokener = new JSONTokener(responseData);
            json = new JSONObject(tokener);
            // The envelope must have a "code" field; a body such as {"data":{}} fails here as a
            // syntax error.
            if (!json.has("code"))
            {
                SdkLogger.logError("Server response syntax error");
                throw new SdkException("url=[" + url + "] Server response syntax error",false);
            }
            else if (!json.getString("code").startsWith("20"))
            {
                // Non-2xx envelope codes, for example "404", produce an error message that
                // includes the server's "message" when present.
                String msg = "Error API call code=[" + json.getString("code") + "]";
                if (json.has("message"))
                {
                    msg += " message=[" + json.getString("message") + "]";
                }
                SdkLogger.logError(msg);
                throw new SdkException("url=[" + url + "] " + msg,false);
            }
            else
            {
                if (json.has("message")) SdkLogger.logDebug("[API] response [" + json.getString("message") + "]");
                // getJSONObject throws JSONException when "data" is missing or not an object,
                // which the catch below turns into a parsing error.
                JSONObject dataObj = json.getJSONObject("data");
                SdkLogger.logTiming(BaseApiClient.class.toString(), urlPath(url) + " to generate JSON response from api", urlBeginTime );
                return dataObj;
            }
        }
        catch (JSONException e1)
        {
            String traceData = "API response : " + responseData;

            // The logged body is cut to its first 1000 characters so a large malformed response
            // does not flood the log.
            if (traceData.length() > 1000) traceData = traceData.substring(0,1000);

            SdkLogger.logException(getClass().toString(), traceData, e1);
            SdkLogger.logError("Error in raw content");
            throw new SdkException("url=[" + url + "] Response parsing error " + e1.getClass() + " " + e1.getMessage(),false);
        }
    }

    private static boolean shouldNotRetry(HttpURLConnection con) {
        // Scans the response header names for an exact, case-sensitive match of X-Request-Noretry;
        // its value is ignored.
        final Map<String, List<String>> responseHeaders = con.getHeaderFields();
        if (responseHeaders!=null) {
            for (String key : responseHeaders.keySet()) {
                SdkLogger.logDebug(BaseApiClient.class.toString(), "Detect retry header " + key);
                // the status line is mapped to a null key
                if (key!=null && key.equals("X-Request-Noretry")) {
                    SdkLogger.logDebug(BaseApiClient.class.toString(), "No Retry header is detected X-Request-Noretry");
                    return true;
                }
            }
        }
        return false;
    }

    //////////////////////////////////////////// x-www-form-urlencoded /////////////////////////////////////////////////////////////////

    /**
     * Encoding of values in a 'x-www-form-urlencoded' format,
     * used as the HTTP POST request body
     * @return [String] the form encoded values
     */
    private static String encodeForm(List<NameValuePair> values) throws UnsupportedEncodingException
    {
        // Joins pairs as name=value with '&', URL-encoding both in UTF-8; [("a","x y"),("b",null)]
        // becomes "a=x+y&b=".
        StringBuilder result = new StringBuilder();
        boolean firstField = true;
        for (NameValuePair entry : values) {
            if (firstField) {
                firstField = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getName(),"UTF-8"));
            result.append("=");
            // A null value leaves the name followed by a bare '=' rather than the text "null".
            if(entry.getValue()!=null) {
                result.append(URLEncoder.encode(entry.getValue(),"UTF-8"));
            }
        }
        return result.toString();
    }

    /*
     * Computes the Base64-encoded HMAC-SHA1 of value, signed with key.
     */
    private static String hmacSha1(String value, String key) {
        try {
            // Get an hmac_sha1 key from the raw key bytes
            byte[] keyBytes = utf8Bytes(key);
            // The key bytes are the UTF-8 form of the consumer secret plus '&', as built in
            // postForText.
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(utf8Bytes(value));

            // Base64-encode the hmac
            return base64Encode(rawHmac);

        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so a missing HmacSHA1 provider or
            // rejected key surfaces as a RuntimeException from the signing step.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }




    /**
     * Builds the OAuth 1.0 signature base string: METHOD&encoded-URL&encoded-parameters, where the
     * parameters are the body pairs, the URL query pairs and the oauth_* entries, sorted by name
     * and percent-encoded.
     */
    private static String buildSignatureBase(String url, String method, List<NameValuePair> bodyParams, TreeMap<String,String> oauthData) {
        /* normalise URL */

        URI uri = URI.create(url);

        String normUrl = null;
        // The port is kept only when it is explicit and not the scheme default: HTTPS with port
        // 443 or no port drops it, while HTTPS on 8443 keeps ":8443". Scheme and host are
        // lowercased and the query is removed.
        if ((uri.getScheme().equals("http") && uri.getPort() != -1 && uri.getPort() != 80)
                || (uri.getScheme().equals("https") && uri.getPort() != -1 && uri.getPort() != 443))
            normUrl = uri.getScheme().toLowerCase(Locale.ENGLISH)
                    + "://"
                    + uri.getHost().toLowerCase(Locale.ENGLISH)
                    + ":" + uri.getPort() + uri.getPath();
        else
            normUrl = uri.getScheme().toLowerCase(Locale.ENGLISH)
                    + "://"
                    + uri.getHost().toLowerCase(Locale.ENGLISH)
                    + uri.getPath();

        /* normalise parameter */

        List<NameValuePair> params;
        // The body list is copied so adding query and oauth pairs here does not change the
        // caller's list that encodeForm sends.
        if ( bodyParams!=null )
            params = new ArrayList<NameValuePair>(bodyParams);
        else
            params = new ArrayList<NameValuePair>();

        String queryString = uri.getQuery();
        if (queryString != null) {
            String[] queryParams = queryString.split("&");
            for (String paramPair : queryParams) {
                // The limit of 2 keeps any further '=' inside the value; each pair must contain
                // '=', otherwise index 1 does not exist and an exception is thrown.
                String[] paramWithValue = paramPair.split("=", 2);
                String key = urlDecode(paramWithValue[0]);
                String value = urlDecode(paramWithValue[1]);
                NameValuePair pair = new BasicNameValuePair(key, value);
                params.add(pair);
            }
        }

        // The oauth_* entries are added before sorting; oauth_signature is never among them at
        // this point.
        for (String key : oauthData.keySet()) {
            NameValuePair param = new BasicNameValuePair(key, oauthData.get(key));
            params.add(param);
        }

        // need to sort
        Collections.sort(params, new NameValueComparator());

        // The sort orders by name only and is stable, so pairs with the same name keep the order
        // they were added in.
        String normalizedParams = "";
        boolean first = true;
        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                normalizedParams += "&";

            normalizedParams += (percentEncode(pair.getName()) + "="
                    + percentEncode(pair.getValue()));
        }

        // The parameter string is percent-encoded as a whole after its parts were encoded, so the
        // '&' and '=' joining the pairs appear as %26 and %3D in the result.
        return method + "&" + percentEncode(normUrl) + "&"
                + percentEncode(normalizedParams);
    }

    private static String buildAuthHeader(String realmString,TreeMap<String,String> oauthData) {
        // Values are percent-encoded inside quotes, so a Base64 signature's '+', '/' and '='
        // appear as %2B, %2F and %3D.
        String header = "OAuth realm=\"" + realmString + "\"";

        for (String key : oauthData.keySet()) {
            header += "," + key + "=" + "\"" + percentEncode(oauthData.get(key)) + "\"";
        }

        return header;
    }


    private static byte[] utf8Bytes(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing; '+' decodes to a
     * space, so "a+b" becomes "a b".
     */
    private static String urlDecode(String value) {
        try {
            // Java standard URLDecode use '+' as SPACE
            return URLDecoder.decode(String.valueOf(value),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null value is encoded as the text "null"; "a b" becomes "a%20b" after the '+' that
     * URLEncoder gives a space is replaced.
     */
    private static String percentEncode(String value) {
        try {
            // Java encoder use '+' for SPACE, percent encoding needs '%20'.
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace(
                    "+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String base64Encode(byte[] bytes)
    {
        // Builds a string of bits, eight characters per byte, then reads it back in groups of six
        // to index the Base64 alphabet.
        StringBuffer bin = new StringBuffer();
        for (int i=0; i < bytes.length; i++)
        {
            int c = (int)(bytes[i] & 0xff);
            String tmp = Integer.toBinaryString(c);
            // The binary digits are parsed as a decimal number only to zero-pad them to eight
            // digits; 5 gives "101", parsed as 101, formatted as "00000101".
            bin.append(String.format("%08d", Integer.parseInt(tmp)));
        }

        while (bin.length() % 6 != 0) bin.append("0");

        // Trailing zero bits were added so the bit count is a multiple of six; two bytes, 16 bits,
        // become 18 bits and three characters.
        StringBuffer enc = new StringBuffer();
        String base64_table = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

        // Worked example: bytes 0x4D 0x61 give 010011 010110 000100, indexes 19, 22 and 4, so
        // "TWE" before padding.
        for (int j=0; j <= (bin.length()-6); j+=6)
        {
            String group = bin.substring(j, j+6);
            int idx = Integer.valueOf(group, 2);
            enc.append(base64_table.substring(idx, idx+1));
        }

        while ((enc.length() % 4) != 0) enc.append("=");
        // Output is padded with '=' to a multiple of four characters; "TWE" becomes "TWE=", and a
        // 20-byte HMAC gives 27 characters plus one '='.
        return enc.toString();
    }
}

/*
 * Emulates addJavascriptInterface without the platform bridge. For each registered Java object it
 * generates JavaScript that defines a window object whose functions call prompt() with a JSON
 * message. onJsPrompt in the inner chrome client passes that message to handleJsInterface, which
 * looks up the object in mJsInterfaceMap, resolves the method by reflection and confirms the
 * prompt with the result as a string. Adding or removing an interface clears mJsStringCache and
 * reinjects it. Page lifecycle callbacks in both inner clients reload the cached script as a
 * javascript: URL. Clients set by callers are handed to the decorators installed in init, so the
 * prompt hook stays in place.
 */
package com.drarevio.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmera.gameplus.dianquanpay.ViewClientDecorator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 通过prompt实现js与java交互的addJavascriptInterface
 */
public class WebViewEx extends WebView {

    /**
     * Each constructor calls init after super, so the decorator clients are installed before any
     * caller can pass in its own client.
     */
    public WebViewEx(Context context) {
        super(context);
        Log.d(TAG, "WebViewEx,contextPackageName=" + context.getPackageName());

        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "WebViewEx");

        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d(TAG, "WebViewEx");

        init(context);
    }

    /**
     * Empty names are ignored. Because hasJellyBeanMR1 returns false, the object always goes into
     * mJsInterfaceMap. A name that is already present keeps its first object and causes no
     * reinjection, so replacing an object needs removeJavascriptInterface first.
     */
    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        Log.d(TAG, "addJavascriptInterface,Name = " + interfaceName);

        if (TextUtils.isEmpty(interfaceName)) {
            return;
        }

        if (hasJellyBeanMR1()) {
            Log.d(TAG, "addJavascriptInterface higher version");

            super.addJavascriptInterface(obj, interfaceName);

            return;
        } else {
            Log.d(TAG, "addJavascriptInterface lower version");

            if (!mJsInterfaceMap.containsKey(interfaceName)) {
                mJsInterfaceMap.put(interfaceName, obj);

                // set the string cache into null.
                mJsStringCache = null;

                // Clearing the cache first makes injectJavascriptInterfaces rebuild the script
                // from the updated map instead of reloading the old one.
                injectJavascriptInterfaces();
            }
        }
    }

    /**
     * The object is dropped from the map and the script is regenerated. The generated script only
     * defines names that are missing, so a window object already on the page stays there. Calls
     * through it are then cancelled in invokeJSInterfaceMethod, because the name no longer
     * resolves.
     */
    @Override
    public void removeJavascriptInterface(String interfaceName) {
        if (hasJellyBeanMR1()) {
            super.removeJavascriptInterface(interfaceName);

            return;
        } else {
            mJsInterfaceMap.remove(interfaceName);
            mJsStringCache = null;

            injectJavascriptInterfaces();
        }
    }

    /**
     * The client is stored inside the decorator instead of replacing it, so bridge prompts still
     * reach WebChromeClientEx.onJsPrompt.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        Log.d(TAG, "setWebChromeClient");

        webChromeClient.setmWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        Log.d(TAG, "setWebViewClient");

        webViewClient.setWebViewClient(client);
    }

    private void createJsInterface(String jsInterfaceName, Object obj, StringBuilder stringBuilder) {
        Log.d(TAG, "createJsInterface,Name = " + jsInterfaceName);

        if (TextUtils.isEmpty(jsInterfaceName) || obj == null || stringBuilder == null) {
            return;
        }

        Class<?> jsInterfaceClass = obj.getClass();

        stringBuilder.append("if(typeof(window.").append(jsInterfaceName).append(")!='undefined'){");
        stringBuilder.append("    console.log('window." + jsInterfaceName + "_js_interface_name is exist!!');");// 非空判断，是否之前用这个名字挂载在了window对象上
        stringBuilder.append("}else {");
        // Opens the object literal, as in window.jsObject={ name:function(...){...}, ... }; each
        // createJsMethod call appends one property.
        stringBuilder.append("    window.").append(jsInterfaceName).append("={");// window.jsObject={
        for (Method method : jsInterfaceClass.getMethods()) {
            if (filterMethods(method.getName())) {
                continue;
            }

            // 只挂载带有@JavascriptInterface注解的方法
            Annotation annotation = method.getAnnotation(JavascriptInterface.class);

            if (annotation != null) {
                createJsMethod(jsInterfaceName, method, stringBuilder);
            }
        }
        stringBuilder.append("    };");// window.xxx={};
        stringBuilder.append("}");// if(){window.{}}
    }

    /**
     * Builds one property: a header, then a body chosen by return type. Primitives, String and
     * void go through prompt. Any other return type goes to createJsReturnObjectMethod.
     */
    private void createJsMethod(String jsInterfaceName, Method method, StringBuilder stringBuilder) {
        if (TextUtils.isEmpty(jsInterfaceName) || method == null || stringBuilder == null) {
            return;
        }

        String returnType = "";
        String injectedCallString = "";

        // Only used for object return types. For a nested objReturnFrom_ name, this finds the
        // object stored earlier by createJsReturnObjectMethod.
        Object objBeanCalledOn = mJsInterfaceMap.get(jsInterfaceName);

        String methodName = method.getName();
        Class<?> retClass =   method.getReturnType();

        stringBuilder.append(createJsMethodHeader(method));

        // returns true if the underlying class represents a primitive type
        if (retClass.isPrimitive() || retClass == String.class || retClass == void.class) {
            if (retClass == void.class) {
                returnType = "";
                stringBuilder.append("            ");//无返回值只要空格
            } else if (retClass == int.class) {
                returnType = ")";
                stringBuilder.append("            return parseInt(");
            } else if (retClass == boolean.class) {
                returnType = ")";
                stringBuilder.append("            return ('true' == ");
            } else {
                //String及其它类型的返回的处理
                returnType = "";
                stringBuilder.append("            return ");
            }

            injectedCallString = createJsPromptCall(jsInterfaceName, method);
            stringBuilder.append(injectedCallString);
            stringBuilder.append(returnType);//此处的returnType就是非空判断中右边的")"，且如果是void则此处是空。
            stringBuilder.append(";");
        }
        else
        {
            //生成返回对象的方法。
            createJsReturnObjectMethod(objBeanCalledOn, method, stringBuilder);
        }

        // Closes the function and adds a comma separator; the object literal ends with a trailing
        // comma before "};".
        stringBuilder.append("        }, ");
    }

    /**
     * 创建js方法的头信息
     *
     * @param method 接口的方法
     * @return 形如 "methodName:function(GamePlusArg0,...) {" 的字符串
     */
    private String createJsMethodHeader(Method method) {
        // format "methodName :function(){"
        if (method == null) {
            return "";
        }

        // Writes VAR_ARG_PREFIX plus an index for each parameter. The loop stops one short and the
        // last name is appended alone, so three parameters give indexes 0,1,2 with no trailing
        // comma.
        StringBuilder jsParamsHeader = new StringBuilder();
        jsParamsHeader.append("        ").append(method.getName()).append(":function(");

        // concat params
        int paramSize = method.getParameterTypes().length;
        if (paramSize > 0) {
            for (int i = 0; i < paramSize - 1; ++i) {
                jsParamsHeader.append(VAR_ARG_PREFIX).append(i).append(",");
            }

            jsParamsHeader.append(VAR_ARG_PREFIX).append(paramSize - 1);
        }

        jsParamsHeader.append(") {");

        return jsParamsHeader.toString();
    }

    private String createJsPromptCall(String jsInterfaceName, Method method) {

     /*
      * 生成的内容形如:
      * prompt('GamePlusJSApp:'+JSON.stringify({GamePlusObj:'jsObject',GamePlusFunc:'isContain',GamePlusArgs:[]}))
      */
        if (TextUtils.isEmpty(jsInterfaceName) || method == null) {
            return "";
        }

        StringBuilder jsPrompt = new StringBuilder();
        String methodName = method.getName();

        // The message is MSG_PROMPT_HEADER followed by JSON.stringify of the interface name, the
        // method name and an array of the same argument variables declared in the header. This
        // lets handleJsInterface strip the header and parse the rest. With no parameters, the
        // array is [].
        jsPrompt.append("prompt('").append(MSG_PROMPT_HEADER).append("'+JSON.stringify({");

        // concat object and methodName
        jsPrompt.append(KEY_INTERFACE_NAME).append(":").append("'").append(jsInterfaceName).append("',");
        jsPrompt.append(KEY_FUNCTION_NAME).append(":").append("'").append(methodName).append("',");

        // concat args
        jsPrompt.append(KEY_ARG_ARRAY).append(":[");

        int paramSize = method.getParameterTypes().length;
        if (paramSize > 0) {
            for (int i = 0; i < paramSize - 1; ++i) {
                jsPrompt.append(VAR_ARG_PREFIX).append(i).append(",");
            }

            jsPrompt.append(VAR_ARG_PREFIX).append(paramSize - 1);
        }

        // append without ","
        jsPrompt.append("]})");
        // The "})" above closes the object and JSON.stringify; this ")" closes prompt.
        jsPrompt.append(")");

        return jsPrompt.toString();
    }

    /**
     * Only handles methods with no parameters; a method with parameters gets an empty body, and
     * its JS call returns undefined. The Java method is invoked once, while the script is being
     * generated, so the page always sees the object returned at that moment. Its interface code
     * sits inside the function body, so window.objReturnFrom_name is defined the first time the JS
     * function runs.
     */
    private void createJsReturnObjectMethod(Object objBeanCalledOn, Method method,
                                            StringBuilder stringBuilder) {

        /*
         * 生成 return window.objReturnFrom_方法名; 从而能调用返回对象的方法。
         */
        if (objBeanCalledOn == null || method == null) {
            return;
        }

        String methodName = method.getName();
        Class<?> retType = method.getReturnType();
        String retTypeName = "objReturnFrom_" + methodName;

        // 防止有参，若有参直接return
        if (method.getParameterTypes().length > 0) {
            Log.e(TAG, "only support no argument function.");
            return;
        }

		/*
         * 调用该方法取得返回的对象，将其挂载为window.objReturnFrom_方法名，
		 * 然后通过return window.objReturnFrom_方法名;返回这个对象。
		 */
        try {
            // Exceptions here are only printed, which leaves the JS function body empty.
            Object retObj = method.invoke(objBeanCalledOn);

            createJsInterface(retTypeName, retObj, stringBuilder);
            stringBuilder.append("return window.").append(retTypeName).append(";");

            // Registered after generation so that later prompts naming objReturnFrom_name resolve.
            // This writes the map directly and does not clear mJsStringCache.
            mJsInterfaceMap.put(retTypeName, retObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match against the Object method names. It is applied both when
     * generating the script and when invoking a method.
     */
    private boolean filterMethods(String methodName) {
        for (String filterName : mFilterMethods) {
            if (filterName.equals(methodName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for an empty map. Otherwise every interface is wrapped in one
     * immediately-invoked function and returned as a single javascript: URL.
     */
    private String genJavascriptInterfacesString() {
        Log.d(TAG, "genJavascriptInterfacesString");

        int size = mJsInterfaceMap.size();
        if (size == 0) {
            mJsStringCache = null;
            return mJsStringCache;
        }

        // Iterates a copy because createJsReturnObjectMethod adds entries to mJsInterfaceMap
        // during this loop. Iterating the live map would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Object>> iterator = new HashMap<String, Object>(mJsInterfaceMap).entrySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:(function SndaGamePlusJsAddJavascriptInterface(){");

        try {
            // 遍历整个map，将其中的接口加入字符串
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String jsInterfaceName = entry.getKey();
                Object obj = entry.getValue();
                //创建和挂载JsInterface
                createJsInterface(jsInterfaceName, obj, stringBuilder);
            }

        } catch (Exception e) {
            // On failure null is cached. TextUtils.isEmpty then makes the next injection try to
            // generate the script again.
            e.printStackTrace();
            return null;
        }

        stringBuilder.append("})()");

        return stringBuilder.toString();
    }

    /**
     * Picks the parameter class used for getMethod: Integer becomes int, Boolean becomes boolean,
     * and everything else becomes String. A Double from 1.5 or a Long from a large number is
     * looked up as String, so exposed methods resolve only if they declare int, boolean or String
     * parameters.
     */
    private Class<?> getClassFromJsonObject(Object obj) {
        Class<?> retClazz = null;

        Class<?> objClazz = obj.getClass();
        if (objClazz == Integer.class) {
            retClazz = int.class;
        } else if (objClazz == Boolean.class) {
            retClazz = boolean.class;
        } else {
            // defalt use string class
            retClazz = String.class;
        }

        return retClazz;
    }

    /**
     * Returns false without touching result when the header is missing, so ordinary prompts are
     * left alone. getJSONArray throws if the args key is absent, which ends in cancel. An empty
     * array leaves args null, which selects the no-argument lookup.
     */
    private boolean handleJsInterface(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
        Log.d(TAG, "handleJsInterface");

        if (!message.startsWith(MSG_PROMPT_HEADER)) {
            return false;
        }

        String jsonStr = message.substring(MSG_PROMPT_HEADER.length());

        String jsInterfaceName = null;
        String methodName = null;
        Object[] args = null;

        try {
            JSONObject methodJson = new JSONObject(jsonStr);

            // get js interface name and methodName
            jsInterfaceName = methodJson.getString(KEY_INTERFACE_NAME);
            methodName = methodJson.getString(KEY_FUNCTION_NAME);

            JSONArray argsJsonArray = null;

            // parse params
            argsJsonArray = methodJson.getJSONArray(KEY_ARG_ARRAY);
            if (argsJsonArray != null) {
                int length = argsJsonArray.length();

                if (length > 0) {
                    args = new Object[length];

                    for (int i = 0; i < length; ++i) {
                        args[i] = argsJsonArray.get(i);
                    }
                }
            }

            // invokeJSInterfaceMethod confirms or cancels result itself; on false, control falls
            // through to the cancel below.
            if (invokeJSInterfaceMethod(result, jsInterfaceName, methodName, args)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // cancel this request
        result.cancel();

        return false;
    }

    /**
     * Returns constant false, so removeSearchBoxImpl never takes its branch.
     */
    private boolean hasHoneycomb() {
        return false;
    }

    /**
     * Returns constant false, so addJavascriptInterface and removeJavascriptInterface always take
     * the prompt-based path.
     */
    private boolean hasJellyBeanMR1() {
        return false;
    }

    /**
     * The decorators are created first and installed with the super setters. The overridden
     * setters would only forward a client into these decorators, not install them as the view's
     * clients.
     */
    private void init(Context context) {

        Log.d("WebViewEx", "init");

        // init webviewclient and webchormeclient
        webViewClient = new WebViewClientEx();
        webChromeClient = new WebChromeClientEx();

        super.setWebChromeClient(webChromeClient);
        super.setWebViewClient(webViewClient);

        removeSearchBoxImpl();
    }

    /**
     * Generates the script only when the cache is empty, so lifecycle events reuse the same string
     * until an interface is added or removed.
     */
    private void injectJavascriptInterfaces() {
        Log.d(TAG, "injectJavascriptInterfaces");

        if (TextUtils.isEmpty(mJsStringCache)) {
            mJsStringCache = genJavascriptInterfacesString();
        }

        loadJavascriptInterfaces();
    }

    /**
     * Injects only when the callback's view is a WebViewEx.
     */
    private void injectJavascriptInterfaces(WebView view) {
        if (view instanceof WebViewEx) {//view对象运行此判断成立下面注入js代码。
            injectJavascriptInterfaces();
        }
    }

    /**
     * The object is found by JS name, then the method is found by exact name and the parameter
     * classes derived from the JSON values; a null class array finds the public no-argument
     * overload. The annotation and filter checks repeat here, so a hand-written prompt message
     * cannot reach methods that the generated object does not expose.
     */
    private boolean invokeJSInterfaceMethod(JsPromptResult result, String jsInterfaceName,
                                            String methodName, Object[] args) {
        Log.d(TAG, "invokeJSInterfaceMethod");

        Object objBeanCalledOn = mJsInterfaceMap.get(jsInterfaceName);
        if (objBeanCalledOn == null) {
            result.cancel();

            return false;
        }

        //输入参数的数量。
        int paramsNum = 0;
        if (args != null) {
            paramsNum = args.length;
        }

        boolean invoked = false;

        try {
            Method method = null;
            if (paramsNum > 0) {
                Class[] paramsClass = new Class[paramsNum];//参数的class数组，取得参数数量，根据参数的数量生成一个参数的类数组。下面判断参数的类型。
                for (int i = 0; i < paramsNum; i++) {
                    paramsClass[i] = getClassFromJsonObject(args[i]);
                }

                // 调用对象的方法，Reflection类通过这个Method类来调用对象的方法。并指明objectName和参数。
                method = objBeanCalledOn.getClass().getMethod(methodName, paramsClass);
            } else {
                // 调用对象的方法，Reflection类通过这个Method类来调用对象的方法。并指明objectName和参数。
                method = objBeanCalledOn.getClass().getMethod(methodName, null);
            }

            // 只允许调用带有@JavascriptInterface注解的方法
            if (filterMethods(method.getName())
                    || method.getAnnotation(JavascriptInterface.class) == null) {
                Log.e(TAG, "invokeJSInterfaceMethod,method not exposed: " + method.getName());
                result.cancel();

                return false;
            }

            Log.d(TAG, "invokeJSInterfaceMethod,objectName = "
                    + objBeanCalledOn.getClass().getName() + ",methodName = " + method.getName());

            Object retObj = method.invoke(objBeanCalledOn, args);

            Log.d(TAG, "invokeJSInterfaceMethod,methodName1 = " + method.getName());

            String returnValue = "";
            // support string, int, long, short and boolean
            if (retObj == null || retObj.getClass() == Void.TYPE) {
                returnValue = "";
            } else {
                returnValue = retObj.toString();
            }

            Log.d(TAG, "invokeJSInterfaceMethod,returnValue = " + returnValue);

            // The confirmed string becomes the return value of the JS prompt() call.
            result.confirm(returnValue);

            invoked = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure cancels, so prompt() returns null in the page. This covers no matching
        // method, wrong argument types, and an exception thrown inside the method.
        if (!invoked) {
            result.cancel();
        }

        return invoked;
    }

    /**
     * Loading the javascript: URL runs the script in the current page without navigating away.
     */
    private void loadJavascriptInterfaces() {
        Log.d(TAG, "loadJavascriptInterfaces");

        super.loadUrl(mJsStringCache);
    }

    /*
     * 在满足版本条件时移除系统自带的searchBoxJavaBridge_接口。
     */
    private boolean removeSearchBoxImpl() {
        // Both checks return false, so nothing is removed and the result is always false.
        if (hasHoneycomb() && !hasJellyBeanMR1()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");

            return true;
        }

        return false;
    }

    private static final String TAG = "GSK-WebViewEx";

    /*
     * 过滤Object自带的方法，避免这些方法被挂载到js对象上
     */
    private static final String[] mFilterMethods = {
            "getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"};

    /**
     * Maps each window property name to the Java object behind it. Holds both caller-registered
     * objects and objReturnFrom_ entries added during generation.
     */
    private HashMap<String, Object> mJsInterfaceMap = new HashMap<String, Object>();
    /**
     * Generated injection script; null or empty means it must be rebuilt. Cleared on every add or
     * remove.
     */
    private String mJsStringCache = null;

    /**
     * The clients actually installed on the view; caller clients are stored inside them.
     */
    ViewClientDecorator webViewClient = null;
    ChromeClientDecorator webChromeClient = null;

    /*
     * 一下为的就是保证js，java通过prompt交互的 消息格式.防止error
     */
    private static final String MSG_PROMPT_HEADER = "GamePlusJSApp:";
    // js-->java时,js中的对象object
    private static final String KEY_INTERFACE_NAME = "GamePlusObj";
    // js-->java时,java中的接口方法methodName
    private static final String KEY_FUNCTION_NAME = "GamePlusFunc";
    //顾名思义，js-->java时,java中的方法的具体参数。
    private static final String KEY_ARG_ARRAY = "GamePlusArgs";
    //js-->java时，method参数的前缀
    private static final String VAR_ARG_PREFIX = "GamePlusArg";
    //顾名思义，是否在logcat中显示log
    private static final boolean DEBUG = true;
    //内部类，持有外部类的引用
    public class WebChromeClientEx extends ChromeClientDecorator {
        /**
         * Explicit outer reference used to reach the private bridge methods.
         */
        final WebViewEx webViewEx = WebViewEx.this;

        /**
         * Returns true only when the bridge handled the prompt. For a WebViewEx view, any other
         * prompt returns false without calling super, so super runs only for views that are not
         * WebViewEx.
         */
        @Override
        public final boolean onJsPrompt(WebView view, String url, String message,
                                        String defaultValue, final JsPromptResult result) {

            Log.d(TAG, "WebChromeClientEx-onJsPrompt:url = " + url + ",message = " + message);

            if (view instanceof WebViewEx) {
                if (webViewEx.handleJsInterface(view, url, message, defaultValue, result)) {
                    Log.d(TAG, "WebChromeClientEx-onJsPrompt:message = " + message + ",success");

                    return true;
                }

                Log.e(TAG, "WebChromeClientEx-onJsPrompt:message = " + message + ",failed");

                return false;
            } else {//其他情况交给父类。
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        /**
         * Reinjects on every progress update; with a warm cache this only reloads the same script,
         * and its typeof guards keep existing objects.
         */
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            Log.d(TAG, "WebChromeClientEx-onProgressChanged");

            webViewEx.injectJavascriptInterfaces(view);

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            Log.d(TAG, "WebChromeClientEx-onReceivedTitle,title = " + title);

            webViewEx.injectJavascriptInterfaces(view);

            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Each navigation callback reinjects before delegating. A new page starts without the window
     * objects, so they are defined early and again after the load finishes.
     */
    public class WebViewClientEx extends ViewClientDecorator {
        final WebViewEx webViewEx = WebViewEx.this;

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Log.d(TAG, "WebViewClientEx-doUpdateVisitedHistory,url = " + url);

            webViewEx.injectJavascriptInterfaces(view);

            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "WebViewClientEx-onLoadResource,url = " + url);

            webViewEx.injectJavascriptInterfaces(view);

            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "WebViewClientEx-onPageFinished,url = " + url);

            webViewEx.injectJavascriptInterfaces(view);

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "WebViewClientEx-onPageStarted,url = " + url);

            webViewEx.injectJavascriptInterfaces(view);

            super.onPageStarted(view, url, favicon);
        }
    }
}

/*
 * Reads JSON files bundled under the assets folder and turns them into lists of Tv entries, or
 * looks up a single key in one of them. Each reader loads the whole stream into one string, parses
 * it with org.json, and catches JSON and IO errors by printing the stack trace. On such an error,
 * callers get an empty string or whatever list was built so far. readcache and readset do no file
 * reading; they only wrap an array of names in Tv objects. The fields set by the constructor are
 * not read by the static methods.
 */
package com.live.hdtv.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadJSONFile {

    private Context mcontext;
    private static JSONObject jsonObject;

    public ReadJSONFile(Context context) {
        this.mcontext=context;
    }
    //Get a InputStream From the Assets Floder.
    private static InputStream getAssetsFile(String fileName2Read) {
        // The name is resolved on the class path under the "assets/" prefix, so callers pass paths
        // relative to that folder; getResourceAsStream returns null when nothing matches.
        return ReadJSONFile.class.getClassLoader().getResourceAsStream("assets/" + fileName2Read);
    }
    //从assets的JSON文件中读取指定键的值，出错时返回空字符串
    public static String ifhtoken(String filename,String tokenid){
        try {
            InputStream inputStream = getAssetsFile(filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops the line terminators, so the lines are joined with nothing
                // between them; JSON treats newlines outside strings as ignorable whitespace, so
                // parsing is unaffected.
                stringBuilder.append(line);
        }
            bufferedReader.close();
        //根据 JSON 字符串构造 JSON 对象
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
        // optString returns an empty string when the key is absent, and converts a non-string
        // value such as a number to its text form.
        return jsonObject.optString(tokenid);

        } catch (JSONException | IOException e) {
        e.printStackTrace();
    }
        // Reached only after a caught JSON or IO exception.
        return "";
}
    //read json file from assets
    public static List<Tv> readjson(String file){
        // The list is created before the try block, so a parse error part way through still
        // returns the entries added up to that point.
        List<Tv> video=new ArrayList<>();
        try {
            InputStream inputStream = getAssetsFile(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            //根据 JSON 字符串构造 JSON 对象
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = jsonObject.optJSONArray("tvmain");
            for(int i=0;i<jsonArray.length();i++) {
                // Each element of the "tvmain" array is taken as a plain string, for example
                // ["A","B"] gives the names A and B.
                String name=jsonArray.optString(i);
                // These entries have no address, and num and tvid are both set to the fixed string
                // "888".
                Tv tv = new Tv(name, "", "888","888");
                video.add(tv);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return video;
    }
    /**
     * Wraps each name in a Tv with an empty address, num "2" and an empty tvid, keeping the array
     * order; an empty array gives an empty list.
     */
    public static List<Tv> readcache(String[] filenames){
        List<Tv> video=new ArrayList<>();
        for (String name:
             filenames) {
            Tv tv = new Tv(name, "", "2","");
            video.add(tv);
        }
        return video;
    }
    /**
     * Builds exactly the same entries as readcache: empty address, num "2", empty tvid, in array
     * order.
     */
    public static List<Tv> readset(String[] filenames){
        List<Tv> video=new ArrayList<>();
        for (String name:
                filenames) {
            Tv tv = new Tv(name, "", "2","");
            video.add(tv);
        }
        return video;
    }


    /**
     * Expects a top-level "data" array of objects carrying type, tvname and tvaddr fields, and
     * returns one Tv per object in array order.
     */
    public static List<Tv> readjson2(String file){
        List<Tv> video=new ArrayList<Tv>();
        try {

            InputStream inputStream = getAssetsFile(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            //关闭输入流
            bufferedReader.close();
            // Both the reader and the underlying stream are closed before parsing, so the stream
            // is released even if the JSON turns out to be invalid.
            inputStream.close();
            //根据 JSON 字符串构造 JSON 对象
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            //返回 "data" 对应的值，返回类型为 JSONArray
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for(int i=0;i<jsonArray.length();i++) {
                // Missing fields come back as empty strings, so an object without a tvaddr still
                // yields an entry with an empty address.
                String type = jsonArray.getJSONObject(i).optString("type");
                String name=jsonArray.getJSONObject(i).optString("tvname");
                String addr=jsonArray.getJSONObject(i).optString("tvaddr");
                // The type is stored in num, and tvid is the 1-based position padded to three
                // digits: i=0 gives "001", i=11 gives "012", and past 999 the string simply grows
                // to four digits.
                Tv tv = new Tv(name, addr,type,String.format("%03d",(i+1)));
                video.add(tv);
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return video;
    }
}

/*
 * Reads the bundled asset emoji.json, parses it as a JSON array and returns its elements as
 * strings, in order.
 */
package com.pririfen.seller.course.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class EmojiLoader {
  public String[] loadEmojis(Context context){
    String [] strings = null;
    InputStream inputStream = null;
    BufferedReader bufferedReader = null;
    try {
      inputStream = context.getAssets().open("emoji.json");
      StringBuffer emojiJson = new StringBuffer();
      String line ;
      // InputStreamReader uses the platform default charset.
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      while((line = bufferedReader.readLine()) != null) {
        emojiJson.append(line);
        // The line breaks added between lines fall between JSON tokens, so parsing works the same.
        emojiJson.append("\r\n");
      }
      JSONArray emojiArray = new JSONArray(emojiJson.toString());
      // An empty array or any read or parse failure returns null, not an empty array, so callers
      // must check for null.
      if(emojiArray.length() > 0){
        strings = new String[emojiArray.length()];
        for(int i = 0; i < emojiArray.length(); ++i){
          strings[i] = emojiArray.optString(i);
        }
      }
    } catch (Exception e){
      e.printStackTrace();
    } finally {
      // Closing the BufferedReader also closes the wrapped asset stream.
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return strings;
  }
}

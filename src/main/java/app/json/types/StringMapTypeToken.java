/*
 * Gson type token for HashMap<String, String>, used to read JSON objects as string maps.
 */
package app.json.types;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringMapTypeToken extends TypeToken<HashMap<String, String>>
{
    public StringMapTypeToken(StringMapJsonHelper owner){}
}

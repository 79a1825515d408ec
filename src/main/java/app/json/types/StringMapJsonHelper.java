package app.json.types;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Reads a flat JSON object of string values, such as {"a":"1","b":"2"}.
 */
public class StringMapJsonHelper
{
    public HashMap<String, String> toMap(String json)
    {
        return new Gson().fromJson(json, new StringMapTypeToken(this).getType());
    }
}

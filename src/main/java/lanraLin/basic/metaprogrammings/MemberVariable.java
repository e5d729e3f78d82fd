/*
 * Describes one model field by its type and name, and translates it into Objective-C property
 * declarations and import class names for iOS code generation. The List<...> pattern is tried
 * first, so a list type becomes NSArray whatever its element is. Date, String, numeric and boolean
 * types map to built-in types, and names in the caller's enum set become strings.
 */
package lanraLin.basic.metaprogrammings;

import common.basic.utils.StringUtil;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberVariable {
    // 정규식
    Pattern patternListGeneric = Pattern.compile("List<([^>]+)>");

    // 클래스 멤버 변수
    public final String type;
    public final String name;

    public MemberVariable(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String toIosPropertyType(final HashSet<String> hashSetEnumNames) {
        Matcher matcherGroup = patternListGeneric.matcher(type);
        if (matcherGroup.find()) {
            return "@property(nonatomic, retain) NSArray*";
        } else if (StringUtil.equals("Date", type)) {
            return "@property(nonatomic, copy) NSDate*";
        } else if (StringUtil.equals("String", type)) {
            return "@property(nonatomic, copy) NSString*";
        } else if (StringUtil.equals("int", type) || StringUtil.equals("long", type) || StringUtil.equals("float", type) || StringUtil.equals("double", type)) {
            return "@property(nonatomic) " + type;
        } else if (StringUtil.equals("boolean", type)) {
            return "@property(nonatomic) BOOL";
        } else if (hashSetEnumNames.contains(type)) {
            return "@property(nonatomic, copy) NSString*";
        }

        return "@property(nonatomic, retain) " + type + "*";
    }

    /**
     * Returns the simple class name to import, e.g. List<models.User> gives User. Dates, strings,
     * numbers and booleans, also as list elements, need no import and give "".
     */
    public String toIosApiImportClassName() {
        Matcher matcherGroup = patternListGeneric.matcher(type);
        if (matcherGroup.find()) {
            String key = matcherGroup.group(1);
            // Keeps the segment after the last dot, so an unqualified element is used as it is.
            String[] keys = key.split("\\.");

            String element = keys[keys.length - 1];
            return element.matches("Date|String|Integer|Long|Float|Double|Boolean") ? "" : element;
        } else if (StringUtil.equals("Date", type)) {
            return "";
        } else if (StringUtil.equals("String", type)) {
            return "";
        } else if (StringUtil.equals("int", type) || StringUtil.equals("long", type) || StringUtil.equals("float", type) || StringUtil.equals("double", type)) {
            return "";
        } else if (StringUtil.equals("boolean", type)) {
            return "";
        }

        // Any other type, enums included, is returned whole as the import name.
        return type;
    }

    public String toIosPropertyName(final HashSet<String> hashSetEnumNames) {
        return name;
    }
}

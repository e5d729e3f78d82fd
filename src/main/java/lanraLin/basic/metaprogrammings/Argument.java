/*
 * Describes one API method parameter by its type and name, and renders it as code text for several
 * generators: a JavaScript test entry, an Android Java parameter, an iOS Objective-C parameter, an
 * iOS boxed value and a Korean label. The JavaScript and iOS renderers compare type by exact
 * string against primitives, String, boolean and File, and the iOS ones also against a
 * caller-supplied set of enum type names. For other types, the JavaScript and iOS parameter
 * renderers check whether a same-named model source exists under zalrinor-site/app/models.
 */
package lanraLin.basic.metaprogrammings;

import common.basic.logs.Logger;
import common.basic.utils.FileUtil;
import common.basic.utils.HashMapStringString;
import common.basic.utils.StringUtil;

import java.util.Set;

public class Argument {
    // 클래스 멤버변수
    public final String type;
    public final String name;

    public Argument(final String type, final String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Builds a "name : value" entry for a JavaScript object literal, e.g. int page gives "page :
     * 0" and String email gives a call producing a random string prefixed with "email_". A model
     * type embeds a template expression that serializes that model's values to JSON. Any other
     * type is logged and null is returned, so callers must handle null.
     */
    public String toApiTestJsJs() {
        String entry = null;
        if (StringUtil.equals(type, "int") || StringUtil.equals(type, "long") || StringUtil.equals(type, "float") || StringUtil.equals(type, "double")) {
            entry = String.format("%s : 0", name);
        } else if (StringUtil.equals(type, "String")) {
            entry = String.format("%s : getFunctionReturnsRandomString('%s_')", name, name);
        } else if (StringUtil.equals(type, "boolean")) {
            entry = String.format("%s : true", name);
        } else if (StringUtil.equals(type, "File")) {
            entry = String.format("%s : '__file__'", name);
        } else if (FileUtil.getFile("zalrinor-site", "app", "models", type + ".java").exists()) {
            entry = String.format("%s : eval('${common.basic.utils.GsonUtil.toJson(models.%s.values()).raw()}')", name, type);
        } else {
            Logger.e(type, name);
        }
        return entry;
    }

    /**
     * E.g. type String and name email give "final String email".
     */
    public String toAndroidApiWrapper() {
        return "final " + type + " " + name;
    }

    /**
     * Maps Java types to Objective-C cast-style parameter text: int and long keep their type,
     * String and Date become NSString*, boolean becomes BOOL and File becomes NSFile*. An enum
     * type emits a kTpc-prefixed constant in place of the name, e.g. enum Os gives "(NSString*)
     * kTpcOs". Any other type is written as "(type) name".
     */
    public String toIosApiWrapper(final Set<String> hashSetEnumType) {
        if (StringUtil.equals(type, "int") || StringUtil.equals(type, "long")) {
            return "(" + type + ") " + name;
        } else if (StringUtil.equals(type, "String")) {
            return "(NSString*) " + name;
        } else if (StringUtil.equals(type, "boolean")) {
            return "(BOOL) " + name;
        } else if (StringUtil.equals(type, "Date")) {
            return "(NSString*) " + name;
        } else if (StringUtil.equals(type, "File")) {
            return "(NSFile*) " + name;
        } else if (hashSetEnumType.contains(type)) {
            return "(NSString*) kTpc" + type;
        }

        if (FileUtil.getFile("zalrinor-site", "app", "models", type + ".java").exists()) {
            return "(" + type + ") " + name;
        } else {
            return "(" + type + ") " + name;
        }
    }

    /**
     * Wraps numbers and booleans in @( ) so they become NSNumber objects, e.g. int page gives
     * "@(page)". Enum types give their kTpc constant, and every other type returns the bare name.
     */
    public String toIosBoxing(Set<String> hashSetEnumType) {
        if (StringUtil.equals(type, "int")) {
            return "@(" + name + ")";
        } else if (StringUtil.equals(type, "long")) {
            return "@(" + name + ")";
        } else if (StringUtil.equals(type, "float")) {
            return "@(" + name + ")";
        } else if (StringUtil.equals(type, "double")) {
            return "@(" + name + ")";
        } else if (StringUtil.equals(type, "boolean")) {
            return "@(" + name + ")";
        } else if (hashSetEnumType.contains(type)) {
            return "kTpc" + type;
        }

        return name;
    }

    /**
     * Looks up a fixed Korean label for the parameter name, building the map again on each call.
     * An unknown name is logged and returned unchanged, e.g. "foo" gives "foo".
     */
    public String getDescription() {
        HashMapStringString hashMapDescription = new HashMapStringString();
        hashMapDescription.put("accountIdFollower", "팔로우하는 계정 ID");
        hashMapDescription.put("blinded", "가려짐 여부");
        hashMapDescription.put("categoryId", "카테고리 아이디");
        hashMapDescription.put("comment", "댓글");
        hashMapDescription.put("description", "설명");
        hashMapDescription.put("email", "이메일");
        hashMapDescription.put("featured", "관리자 추천");
        hashMapDescription.put("file", "파일");
        hashMapDescription.put("id", "아이디");
        hashMapDescription.put("jsonArrayCategoryId", "json화 된 카테고리 아이디 배열");
        hashMapDescription.put("jsonArrayIndexScreenshot", "json화 된 스크린샷 인덱스 배열");
        hashMapDescription.put("keyword", "키워드");
        hashMapDescription.put("nickname", "닉네임");
        hashMapDescription.put("os", "운영체제");
        hashMapDescription.put("page", "페이지");
        hashMapDescription.put("pageId", "페이지 아이디");
        hashMapDescription.put("pageNumber", "페이지 번호");
        hashMapDescription.put("password", "비밀번호");
        hashMapDescription.put("passwordConfirm", "비밀번호 확인");
        hashMapDescription.put("passwordCurrent", "현재 비밀번호");
        hashMapDescription.put("privacy", "프라이버시");
        hashMapDescription.put("statusId", "스테이터스 아이디");
        hashMapDescription.put("storyOrderBy", "스토리 정렬 타입");
        hashMapDescription.put("udid", "장치 고유 식별 아이디");
        hashMapDescription.put("until", "until : 페이징을 위한 값");
        hashMapDescription.put("version", "버전");

        if (hashMapDescription.containsKey(name)) {
            return hashMapDescription.get(name);
        } else {
            Logger.e(name);
        }
        return name;
    }
}

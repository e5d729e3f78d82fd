/*
 * Turns one HTTP API action into source text for several clients. The action is described by its
 * controller, action name, arguments, description and return type. The outputs are a JavaScript
 * test-page init call, an Android static wrapper method, an Objective-C header declaration, import
 * class name and implementation, a jQuery JavaScript method, and an HTML documentation fragment.
 * The caller fills the public fields before calling any generator, and no generator assigns them.
 * The iOS and JavaScript generators test returnType in a fixed order: a List<...> generic, empty,
 * the text/jsonObject and text/jsonArray markers, image/, Boolean, String. Anything else is read
 * as a model class named by its last dot-separated segment.
 */
package lanraLin.basic.metaprogrammings;

import common.basic.utils.StringUtil;
import common.basic.xmls.Attributes;
import common.basic.xmls.XmlWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayFrameworkAction {
	public String controller = "";
	public String action = "";
	public List <Argument> listArgument = new ArrayList<>();
	public String description = "";
	public String returnType = "";
	
	/**
	 * Captures the element type of a List generic, e.g. "List<models.Item>" gives group 1
	 * "models.Item". Because [^>]+ stops at the first '>', a nested generic only yields its inner
	 * text up to that point. find() is used, so the pattern may sit anywhere in the string.
	 */
	Pattern patternListGeneric = Pattern.compile("List<([^>]+)>");
	
	/**
	 * Only arguments whose toApiTestJsJs text is non-empty become fields, so some arguments may be
	 * left out of the test form.
	 */
	public String toApiTestsJsJs() {
		StringBuilder sb = new StringBuilder();
		List <String> listField = new ArrayList<>();
		for (Argument argument: this.listArgument) {
			String field = argument.toApiTestJsJs();
			if (!StringUtil.isNullOrEmpty(field)) {
				listField.add(field);
			}
		}
		
		// With no fields the result is "{\n\t\n}", which is still a valid empty object literal.
		String fields = getFieldsPretty(listField);
		
		// The third argument is a reverse-route expression naming api.v1.<controller>.<action>,
		// written inside a quoted string. The return type is HTML-escaped because the test page
		// shows it as markup.
		sb.append(String.format("init('%s', '%s', '@{api.v1.%s.%s()}', %s, '%s', '%s');",
				this.controller, this.action, this.controller, this.action, fields, this.description, escapeHtml(this.returnType)));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * For example "List<User>" becomes "List&lt;User&gt;". A null or empty input is returned as
	 * is, so null stays null.
	 */
	private static String escapeHtml(String s) {
		return !StringUtil.isNullOrEmpty(s) ? s.replace("<", "&lt;").replace(">", "&gt;") : s;
	}
	
	/**
	 * Each field goes on its own tab-indented line, e.g. ["a:1","b:2"] gives "{\n\ta:1,
	 * \n\tb:2\n}".
	 */
	public static String getFieldsPretty(List <String> listField) {
		return "{\n\t" + StringUtil.join(", \n\t", listField) + "\n}";
	}
	
	/**
	 * Builds a static Java method that runs the HTTP call on a background task and hands the
	 * parsed result to an ICallback. Parameters are "final Context context", then each argument in
	 * order, then the callback.
	 */
	public String toAndroidApiWrapper() {
		String httpMethod = "httpGetReturnsString";
		List <String> listField = new ArrayList<>();
		List <String> listAnd = new ArrayList<>();
		
		// context leads the parameter list because the template passes it as the first argument of
		// the HTTP call.
		listField.add("final Context context");
		boolean needToBePost = false;
		for (Argument argument: this.listArgument) {
			// Every argument is sent under its own name as a request parameter. For a File
			// argument, this is also what puts the file in the POST body.
			listAnd.add(".and(\"" + argument.name + "\", " + argument.name + ")");
			
			listField.add(argument.toAndroidApiWrapper());
			// One File argument is enough to switch the whole call to POST; the upload's progress
			// callback follows the file.
			if (StringUtil.equals(argument.type, "File")) {
				needToBePost = true;
				listField.add(new Argument("HttpEntityUtil.ICallbackToFile", "callbackToFile").toAndroidApiWrapper());
			}
		}
		if (needToBePost) {
			httpMethod = "httpPostReturnsString";
		}
		
		// This chain differs from the iOS and JavaScript ones: image/ and Boolean are not special
		// here, so they fall through to GsonUtil.fromJson with the return type used as a class
		// literal.
		String actualReturnType = this.returnType;
		String returnValue;
		if (StringUtil.startsWith(this.returnType, "List")) {
			// A List return needs a TypeToken because a plain class literal cannot carry the
			// element type. For example "List<User>" gives new TypeToken<List<User>>() {}.
			returnValue = "GsonUtil.fromJsonArray(response, new TypeToken<" + this.returnType + ">() {" + "})";
		} else if (StringUtil.isNullOrEmpty(this.returnType)) {
			// With no return type, or a text/json marker, the raw response string is returned
			// unparsed and the method's type becomes String.
			actualReturnType = "String";
			returnValue = "response";
		} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonObject")) {
			actualReturnType = "String";
			returnValue = "response";
		} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonArray")) {
			actualReturnType = "String";
			returnValue = "response";
		} else {
			returnValue = "GsonUtil.fromJson(response, " + this.returnType + ".class)";
		}
		
		String arguments;
		// Parameters are joined with "," and no space. The context parameter is always present, so
		// the list is never empty.
		arguments = StringUtil.join(",", listField);
		
		// The placeholders contain no regex metacharacters, so replaceAll matches them literally.
		String template = "    public static void ___action___(___arguments___, final ICallback<___returnType___> callback) {\n" + 
				"        new AsyncTaskCallback<___returnType___>(callback) {\n" + 
				"            @Override\n" + 
				"            protected ___returnType___ doInBackground() throws Exception {\n" + 
				"                String response = ___httpMethod___(context, \"___controller___/___action___\", new HashMapStringObject()___and___);\n" + 
				"                return ___returnValue___;\n" + 
				"            }\n" + 
				"        };\n" + 
				"    }\n";
		
		// ___action___ occurs twice in the template, and replaceAll replaces both on the first
		// pass.
		return template.replaceAll("___action___", this.action)
				.replaceAll("___arguments___", arguments)
				.replaceAll("___returnType___", actualReturnType)
				.replaceAll("___returnValue___", returnValue)
				.replaceAll("___and___", StringUtil.join("", listAnd))
				.replaceAll("___controller___", this.controller)
				.replaceAll("___action___", this.action)
				.replaceAll("___httpMethod___", httpMethod);
				
	}
	
	/**
	 * Declares an Objective-C class method with one keyword per argument, followed by success and
	 * error blocks. The success block's parameter type and name depend on the return type.
	 */
	public String toIosApiHeader(Set <String> hashSetEnumType) {
		String actualReturnType = "";
		String actualReturnValue = "";
		{
			actualReturnType = "NSString*";
			actualReturnValue = "responseText";
			
			// NSString* with responseText is the default. It stays for an empty return type and
			// for String.
			Matcher matcher = this.patternListGeneric.matcher(this.returnType);
			if (matcher.find()) {
				actualReturnType = "NSArray*";
				actualReturnValue = "arrayResponse";
			} else if (!StringUtil.isNullOrEmpty(this.returnType)) {
				if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonObject")) {
					actualReturnType = "NSDictionary*";
					actualReturnValue = "dicResponse";
				} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonArray")) {
					actualReturnType = "NSArray*";
					actualReturnValue = "arrayResponse";
				} else if (this.returnType.startsWith("image/")) {
					actualReturnType = "NSData*";
					actualReturnValue = "dataResponse";
				} else if (this.returnType.startsWith("Boolean")) {
					actualReturnType = "BOOL";
					actualReturnValue = "boolean";
				} else if (this.returnType.startsWith("String")) {
					//actualReturnType은 이미 NSString*로 되어 있음.
				} else {
					// Only the last segment is kept, e.g. "models.UserInfo" gives type "UserInfo*"
					// and block parameter "userinfo".
					String t = "";
					{
						String[] split = this.returnType.split("\\.");
						t = split[split.length - 1];
					}
					
					actualReturnType = t + "*";
					actualReturnValue = t.toLowerCase();
				}
			}
		}
		
		// The list is copied so the callbacks are never added to the action's own argument list.
		// Since two callbacks are always added, get(0) below works even with no arguments.
		List <Argument> listArgumentWithCallback = new ArrayList<>(this.listArgument);
		listArgumentWithCallback.add(new Argument("void (^)(" + actualReturnType + " " + actualReturnValue + ")", "success"));
		listArgumentWithCallback.add(new Argument("void (^)(NSError* error)", "error"));
		
		// 8 is the length of "+ (void)", so alignColumn is the column of the first colon.
		int alignColumn = this.action.length() + 8;
		StringBuilder sbMethod = new StringBuilder();
		sbMethod.append("+ (void)");
		sbMethod.append(this.action).append(":").append(listArgumentWithCallback.get(0).toIosApiWrapper(hashSetEnumType));
		for (int i = 1; i < listArgumentWithCallback.size(); i++) {
			Argument argument = listArgumentWithCallback.get(i);
			
			sbMethod.append("\n");
			// The padding right-aligns each keyword so its colon lines up with the first one. For
			// action "login" (column 13) and "success" (7 chars), 6 spaces are added and the colon
			// lands at 13. Math.max keeps at least one space when a name is longer than the
			// column.
			sbMethod.append(String.format("%" + Math.max(1, alignColumn - argument.name.length()) + "s", ""));
			sbMethod.append(argument.name).append(":").append(argument.toIosApiWrapper(hashSetEnumType));
		}
		
		return sbMethod.toString() + ";\n\n";
		
	}
	
	/**
	 * Gives the class whose header the generated iOS code must import, or "" when the result needs
	 * no class.
	 */
	public String toIosApiImportClassName() {
			String importClassName = "";
			{
				Matcher matcher = this.patternListGeneric.matcher(this.returnType);
				if (matcher.find()) {
					String t = "";
					
					// A List import uses the element type's last segment, e.g. "List<models.Item>"
					// gives "Item".
					String[] split = matcher.group(1).split("\\.");
					t = split[split.length - 1];
					importClassName = t;
				} else if (StringUtil.isNullOrEmpty(this.returnType)) {
					//가져올 클래스 없음.
				} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonObject")) {
					//가져올 클래스 없음.
				} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonArray")) {
					//가져올 클래스 없음.
				} else if (this.returnType.startsWith("image/")) {
					//가져올 클래스 없음.
				} else if (this.returnType.startsWith("Boolean")) {
					// Boolean results are converted through BooleanUtil in toIosApiImplementation,
					// so its header is needed.
					importClassName = "BooleanUtil";
				} else if (this.returnType.startsWith("String")) {
					//가져올 클래스 없음.
				} else {
					String t = "";
					{
						String[] split = this.returnType.split("\\.");
						t = split[split.length - 1];
					}
					
					importClassName = t;
				}
			}
			
		return importClassName;
		
	}
	
	/**
	 * Writes the full Objective-C method: the same signature layout as toIosApiHeader, then a
	 * body. The body sends the arguments as an NSDictionary and converts the NSData response to
	 * the success block's type.
	 */
	public String toIosApiImplementation(Set <String> hashSetEnumType) {
		String actualReturnType = "";
		String success = "";
		{
			actualReturnType = "NSString*";
			success = "[[NSString alloc] initWithData:data encoding:NSUTF8StringEncoding]";
			
			// Each branch sets both the block type and the expression that converts data. They
			// must agree, e.g. NSArray* with arrayFromJsonData for a List.
			Matcher matcher = this.patternListGeneric.matcher(this.returnType);
			if (matcher.find()) {
				actualReturnType = "NSArray*";
				
				String t = "";
				{
					String[] split = matcher.group(1).split("\\.");
					t = split[split.length - 1];
				}
				// For "List<models.Item>" the success expression is [JsonUtil
				// arrayFromJsonData:data clazz:[Item class]].
				success = "[JsonUtil arrayFromJsonData:data clazz:[" + t + " class]]";
			} else if (StringUtil.isNullOrEmpty(this.returnType)) {
				//actualReturnType은 이미 NSString*로 되어 있음.
			} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonObject")) {
				actualReturnType = "NSDictionary*";
				success = "[JsonUtil dictionaryFromData:data]";
			} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonArray")) {
				actualReturnType = "NSArray*";
				success = "[JsonUtil arrayFromData:data]";
			} else if (this.returnType.startsWith("image/")) {
				actualReturnType = "NSData*";
				success = "data";
			} else if (this.returnType.startsWith("Boolean")) {
				actualReturnType = "BOOL";
				// The server's text reply is decoded as UTF-8 and passed to BooleanUtil to become
				// a BOOL.
				success = "[BooleanUtil convertTrueFalse:[[NSString alloc] initWithData:data encoding:NSUTF8StringEncoding]]";
			} else if (this.returnType.startsWith("String")) {
				//actualReturnType은 이미 NSString*로 되어 있음.
			} else {
				String t = "";
				{
					String[] split = this.returnType.split("\\.");
					t = split[split.length - 1];
				}
				
				actualReturnType = t + "*";
				success = "[JsonUtil instanceFromJsonData:data clazz:[" + t + " class]]";
			}
		}
		
		List <Argument> listArgumentWithCallback = new ArrayList<>(this.listArgument);
		// Unlike the header, these block types carry no parameter names.
		listArgumentWithCallback.add(new Argument("void (^)(" + actualReturnType + ")", "success"));
		listArgumentWithCallback.add(new Argument("void (^)(NSError*)", "error"));
		
		int alignColumn = this.action.length() + 8;
		StringBuilder sbMethod = new StringBuilder();
		sbMethod.append("+ (void)");
		sbMethod.append(this.action).append(":").append(listArgumentWithCallback.get(0).toIosApiWrapper(hashSetEnumType));
		for (int i = 1; i < listArgumentWithCallback.size(); i++) {
			Argument argument = listArgumentWithCallback.get(i);
			
			sbMethod.append("\n");
			sbMethod.append(String.format("%" + Math.max(1, alignColumn - argument.name.length()) + "s", ""));
			sbMethod.append(argument.name).append(":").append(argument.toIosApiWrapper(hashSetEnumType));
		}
		
		List <String> listAnd = new ArrayList<>();
		for (Argument argument: this.listArgument) {
			// Each entry is a literal key @"name" mapped to the boxed value from Argument, so the
			// NSDictionary literal can hold non-object values.
			listAnd.add("@\"" + argument.name + "\":" + argument.toIosBoxing(hashSetEnumType));
		}
		
		
		String httpMethod = "httpGetReturnsData";
		boolean needToBePost = false;
		if (needToBePost) {
			httpMethod = "httpPostReturnsData";
		}
		
		String template = "___method___\n" + 
				"{\n" +
				"    NSString *path = @\"___controller___/___action___\";\n" + 
				"    NSDictionary *param = @{___and___};\n" + 
				"\n" + 
				"    [super ___httpMethod___:path param:param success:^(NSData* data) {\n" + 
				"        success(___success___);\n" + 
				"    } error:error];\n" + 
				"}\n\n";
		
		return template.replaceAll("___method___", sbMethod.toString())
				.replaceAll("___and___", StringUtil.join(", ", listAnd))
				.replaceAll("___controller___", this.controller)
				.replaceAll("___action___", this.action)
				.replaceAll("___httpMethod___", httpMethod)
				.replaceAll("___success___", success);
				
	}
	
	/**
	 * Emits one JavaScript object-literal member that calls jQuery with the arguments as a
	 * parameter map. The member then passes the response, or a model built from it, to a trailing
	 * callback argument.
	 */
	public String toJavaScriptApi(String namespace) {
		// The callback is added as the last function parameter after all API arguments, so callers
		// pass it last.
		String tpcCallback = "___tpcCallback";
		
		List <String> listArgs = new ArrayList<>();
		List <String> listParam = new ArrayList<>();
		for (Argument argument: this.listArgument) {
			listArgs.add(argument.name);
			listParam.add("\"" + argument.name + "\":" + argument.name);
		}
		listArgs.add(tpcCallback);
		
		
		String ajaxMethod = "getJSON";
		boolean needToBePost = false;
		if (needToBePost) {
			ajaxMethod = "postJSON";
		}
		
		String callback;
		
		Matcher matcher = this.patternListGeneric.matcher(this.returnType);
		if (matcher.find()) {
			String[] split = matcher.group(1).split("\\.");
			String type = split[split.length - 1];
			
			// For a List return, each element becomes an instance of the named model, e.g.
			// namespace "Models" and "List<a.Item>" give ApiV1.listJsonToListModel(data,
			// Models.Item).
			callback = tpcCallback + "(ApiV1.listJsonToListModel(data, " + namespace + "." + type + "));";
		} else if (StringUtil.isNullOrEmpty(this.returnType)) {
			callback = tpcCallback + "(data);";
		} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonObject")) {
			callback = tpcCallback + "(data);";
		} else if (StringUtil.equalsIgnoreCase(this.returnType, "text/jsonArray")) {
			callback = tpcCallback + "(data);";
		} else if (this.returnType.startsWith("Boolean") || this.returnType.startsWith("String")) {
			callback = tpcCallback + "(data);";
		} else {
			String[] split = this.returnType.split("\\.");
			String type = split[split.length - 1];
			
			// The backslash keeps replaceAll from reading '$' as a group reference, so the output
			// has a literal "$.extend". The response is copied onto a new model instance.
			callback = tpcCallback + "(\\$.extend(new " + namespace + "." + type + "(), data));";
		}
		
		String template = " ___action___: function(___args___) {\n" + 
				"        $.___ajaxMethod___(ApiV1.getServerPath(\"/___controller___/___action___\")\n" + 
				"            , {___param___}\n" + 
				"            , function(data, textStatus, jqXHR) {\n" + 
				"                ___callback___\n" + 
				"            }\n" + 
				"        );\n" + 
				"    }\n";
		
		// Placeholders are replaced in this order. ___callback___ and ___param___ come after
		// ___controller___ and ___action___, so text they insert is not scanned for those two
		// names.
		return template.replaceAll("___controller___", this.controller)
				.replaceAll("___action___", this.action)
				.replaceAll("___args___", StringUtil.join(", ", listArgs))
				.replaceAll("___ajaxMethod___", ajaxMethod)
				.replaceAll("___controller___", this.controller)
				.replaceAll("___action___", this.action)
				.replaceAll("___callback___", callback)
				.replaceAll("___param___", StringUtil.join(", ", listParam));
				
	}
	
	/**
	 * Builds an HTML fragment: the API path as a heading, then description, return type and
	 * parameters divs. endTag takes no name, so each call closes the element opened most recently,
	 * and the calls are nested to match.
	 */
	public String toHtmlDocument() throws IOException {
		StringWriter stringWriter = new StringWriter();
        XmlWriter xmlWriter = new XmlWriter(stringWriter);
        
        xmlWriter.startTag("h2"); xmlWriter.text("http://service.example/api/v1/" + this.controller + "/" + this.action); xmlWriter.endTag();
        xmlWriter.startTag("div", new Attributes("class", "description")); xmlWriter.text(this.description); xmlWriter.endTag();
        xmlWriter.startTag("div", new Attributes("class", "returnType")); xmlWriter.text("반환값: " + this.returnType); xmlWriter.endTag();
        xmlWriter.startTag("div", new Attributes("class", "parameters"));
        
        // The parameter table is written only when there are arguments. An empty parameters div is
        // still emitted.
        if (!this.listArgument.isEmpty()) {
        	xmlWriter.text("인자: ");
        	xmlWriter.startTag("table");
        	xmlWriter.startTag("tr");
        	xmlWriter.startTag("th"); xmlWriter.text("이름"); xmlWriter.endTag();
        	xmlWriter.startTag("th"); xmlWriter.text("타입"); xmlWriter.endTag();
        	xmlWriter.startTag("th"); xmlWriter.text("비고"); xmlWriter.endTag();
        	xmlWriter.endTag();
        	for (Argument argument: this.listArgument) {
        		xmlWriter.startTag("tr");
        		xmlWriter.startTag("td"); xmlWriter.text(argument.name); xmlWriter.endTag();
        		xmlWriter.startTag("td"); xmlWriter.text(argument.type); xmlWriter.endTag();
        		xmlWriter.startTag("td"); xmlWriter.text(argument.getDescription()); xmlWriter.endTag();
        		xmlWriter.endTag();
        	}
        	xmlWriter.endTag();
        }
        
        // Closes the parameters div opened above.
        xmlWriter.endTag();
        
		return stringWriter.toString();
	}
}

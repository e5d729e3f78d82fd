/*
 * Reads one model's Java source file and rebuilds it as Objective-C or JavaScript text. Comments
 * are stripped and the code is split at the first '{' and last '}'. The code is then read either
 * as an enum, collecting constant names, or as a class, collecting the superclass and instance
 * fields. The constructor parses at once, so the listEnum, listMemberVariable and superClassName
 * that convertForIos and convertForJavascript read are already filled. Field and constant
 * detection is pattern-based: brace and parenthesis groups are erased innermost first, so
 * declarations can be read from what remains.
 */
package lanraLin.basic.metaprogrammings;

import common.basic.utils.FileUtil;
import common.basic.utils.Grep;
import common.basic.utils.RegExpUtil;
import common.basic.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayFrameworkModel {
	/**
	 * Matches an innermost brace block with at least one character inside. Repeated until nothing
	 * changes, "a{b{c}d}e" becomes "a{bd}e" and then "ae".
	 */
	public static Pattern patternRemoveBrace = Pattern.compile("\\{[^{]+?\\}", Pattern.MULTILINE | Pattern.DOTALL);
	public static Pattern patternRemoveParenthesis = Pattern.compile("\\([^(]+?\\)", Pattern.MULTILINE | Pattern.DOTALL);
	
	public boolean isEnum;
	public String superClassName;

	public List <MemberVariable> listMemberVariable = new ArrayList<>();

	public List <String> listEnum = new ArrayList<>();

	/**
	 * Matches the annotation up to the next ';', which covers the whole field declaration it
	 * marks.
	 */
	Pattern patternExcludeAnnotation = Pattern.compile("\\@common.play1.annotations.ExcludeGson([^;]+);", Pattern.MULTILINE | Pattern.DOTALL);
	
	final File file;
	public final String className;
	final String sourceCode;
	
	public PlayFrameworkModel(File file) throws IOException {
		this.file = file;
		String fileName = this.file.getName();
		// The class name is the file name up to its last '.', e.g. "User.java" gives "User".
		this.className = fileName.substring(0, fileName.lastIndexOf("."));
		// Comments are left out, so their words and ';' are not read as declarations.
		this.sourceCode = FileUtil.readString(file).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("(?m)^\\s*//.*$", "");
		
		
		parse();
	}
	
	public void parse() throws IOException {
		int start = this.sourceCode.indexOf("{");
		int end = this.sourceCode.lastIndexOf("}");
		
		// head keeps the first '{'. tail starts at the last '}'. body is everything strictly
		// between them.
		String head = this.sourceCode.substring(0, start + 1);
		String body = this.sourceCode.substring(start + 1, end);
		String tail = this.sourceCode.substring(end);
		
		
		
		if (head.contains("public enum ")) {
			this.isEnum = true;
			parseEnum(body);
		} else {
			//member variable
			parseClass(head, body, tail);
		}
	}
	
	/**
	 * fileTo is used as a directory. An enum gets only a .h file, while a class gets a .h and an
	 * empty .m.
	 */
	public void convertForIos(HashSet <String> hashSetEnumNames, File fileTo) throws IOException {
		if (this.isEnum) {
			FileUtil.write(new File(fileTo, this.className + ".h"), generateObjcEnum());
		} else {
			FileUtil.write(new File(fileTo, this.className + ".h"), generateObjcHeader(hashSetEnumNames));
			FileUtil.write(new File(fileTo, this.className + ".m"), generateObjcImplements(hashSetEnumNames));
		}
		
	}

	/**
	 * Everything before the first ';' of the body holds the constants. Without a ';', the whole
	 * body is read as constants.
	 */
	private void parseEnum(String body) {
		String bodyRemoveBrace = removeBrace(body);
		
		int semicolon = bodyRemoveBrace.indexOf(";");
		if (semicolon < 0) semicolon = bodyRemoveBrace.length();
		String bodyHead = bodyRemoveBrace.substring(0, semicolon);
		
		// Constructor arguments are erased first, so the commas inside them do not split a
		// constant. For example "A(1, 2), B(3);" gives "A" and "B". Empty pieces, such as one
		// after a trailing comma, are skipped.
		String[] split = removeParenthesis(bodyHead).split(",");
		for (String line: split) {
			String trim = line.trim();
			if (!StringUtil.isNullOrEmpty(trim)) {
				this.listEnum.add(trim);
			}
		}
	}
	
	private String generateObjcEnum() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("#import <Foundation/Foundation.h>").append("\n");
		sb.append("\n");
		// Each constant is named kTpcEnum<class><constant> in listEnum order. For class Color and
		// RED this gives kTpcEnumColorRED.
		sb.append("typedef NS_ENUM(NSInteger, " + this.className + ") {").append("\n");
		sb.append("\n");
		for (String enumName: this.listEnum) {
			sb.append("kTpcEnum" + this.className + enumName + ",").append("\n");
		}
		sb.append("\n");
		sb.append("};").append("\n");
		sb.append("\n");
		sb.append("\n");
		// The string constants hold each constant's Java name, e.g. kTpcColorRED = @"RED".
		for (String enumName: this.listEnum) {
			sb.append("static NSString* const kTpc" + this.className + enumName + " = @\"" + enumName + "\";").append("\n");
		}
		
		return sb.toString();
	}
	
	private void parseClass(String head, String body, String tail) {
		{
			// Only the first token after extends is taken; an implemented interface is no superclass.
			// Model and EnhancedModel count as no superclass, which gives NSObject on iOS and no
			// prototype link in JS.
			Pattern patternClassDefine = Pattern.compile("(" + this.className + ")\\s+(extends)\\s+(\\S+)");
			Matcher matcherClassDefine = patternClassDefine.matcher(head);
			if (matcherClassDefine.find()) {
				String group = matcherClassDefine.group(3);
				
				if (StringUtil.equals("EnhancedModel", group) || StringUtil.equals("Model", group)) { //주의! 같은 클래스명이 들어가면 차후 문제가 될 수 있다. 예: public class AppConfigure extends AppConfigure
					this.superClassName = "";
				} else {
					this.superClassName = group;
				}
			} else {
				this.superClassName = "";
			}
		}
		
		// Brace removal drops method bodies and initializer blocks, which leaves method headers
		// without a ';'. The ExcludeGson removal must run before the line filter. Otherwise an
		// annotation on its own line would be dropped alone and its field kept. The abstract
		// filter drops abstract method declarations, which also end in ';'.
		String bodyRemovedBrace = removeBrace(body);
		bodyRemovedBrace = removeExclude(bodyRemovedBrace);
		bodyRemovedBrace = removeLineThatDoesNotHaveSemicolon(bodyRemovedBrace);
		bodyRemovedBrace = removeLineThatHasAbstract(bodyRemovedBrace);
		
		String[] arrayLine = bodyRemovedBrace.split(";");
		{
			// Example: "public String name" gives type String and name name. Further modifiers are
			// passed over, and a static field, which belongs to no instance, is left out.
			Pattern patternFieldDefinition = Pattern.compile("(public|protected|private)?((?:\\s+(?:static|final|transient|volatile))*)\\s+(\\S+)\\s+(\\S+)");
			
			for (String line: arrayLine) {
				String trim = line.trim();
				
				Matcher matcher = patternFieldDefinition.matcher(trim);
				// find() is used on each piece, and a declaration that does not match is passed
				// over.
				if (matcher.find() && !matcher.group(2).contains("static")) {
					MemberVariable memberVariable = new MemberVariable(matcher.group(3), matcher.group(4));
					this.listMemberVariable.add(memberVariable);
				}
					
			}
		} 
	}
	
	private String generateObjcHeader(HashSet <String> hashSetEnumNames) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("#import <Foundation/Foundation.h>").append("\n");
		
		// The set removes duplicate imports, but HashSet order is not declaration order, so the
		// #import lines may come out in any order.
		HashSet <String> hashSet = new HashSet<>();
		if (!StringUtil.isNullOrEmpty(this.superClassName)) {
			hashSet.add(this.superClassName);
		}
		for (MemberVariable memberVariable: this.listMemberVariable) {
			String importClass = memberVariable.toIosApiImportClassName();
			if (!StringUtil.isNullOrEmpty(importClass)) {
				hashSet.add(importClass);
			}
		}
		for (String importClass: hashSet) {
			sb.append("#import \"" + importClass + ".h\"").append("\n");
		}
		sb.append("\n");
		
		sb.append("@interface " + this.className + " : " + (StringUtil.isNullOrEmpty(this.superClassName) ? "NSObject" : this.superClassName)).append("\n");
		sb.append("\n");
		
		// Properties follow field order in the source.
		for (MemberVariable memberVariable: this.listMemberVariable) {
			sb.append(memberVariable.toIosPropertyType(hashSetEnumNames) + " " + memberVariable.toIosPropertyName(hashSetEnumNames) + ";").append("\n");
		}
		
		sb.append("\n");
		sb.append("@end").append("\n");
		
		return sb.toString();
	}
	
	private String generateObjcImplements(HashSet <String> hashSetEnumNames) {
		String importLine = "#import \"" + this.className + ".h\"" + "\n";
		String classLine = "@implementation " + this.className + "\n";
		
		return importLine + "\n" + classLine + "\n" + "@end" + "\n";
	}

	private String removeLineThatDoesNotHaveSemicolon(String bodyRemovedBrace) {
		return Grep.execute(bodyRemovedBrace, ";");
	}
	
	private String removeLineThatHasAbstract(String body) {
		return Grep.executeInvert(body, "abstract");
	}
	
	private String removeBrace(String bodyCurrent) {
		bodyCurrent = RegExpUtil.replaceUntilNoChange(PlayFrameworkModel.patternRemoveBrace, bodyCurrent, "");
		return bodyCurrent;
	}
	
	private String removeExclude(String bodyCurrent) {
		// Splitting on the annotation pattern and joining with newlines drops each annotated
		// declaration and keeps the text around it.
		String[] split = this.patternExcludeAnnotation.split(bodyCurrent);
		return StringUtil.join("\n", split);
	}

	private String removeParenthesis(String bodyCurrent) {
		bodyCurrent = RegExpUtil.replaceUntilNoChange(PlayFrameworkModel.patternRemoveParenthesis, bodyCurrent, "");
		return bodyCurrent;
	}

	public String convertForJavascript(String namespace) {
		String result;
		
		// For an enum the result is a frozen object mapping each name to itself, e.g. Models.Color
		// = Object.freeze({RED:"RED", BLUE:"BLUE"});.
		if (this.isEnum) {
			List <String> listEnumDefine = new ArrayList<>();
			for (String enumName: this.listEnum) {
				listEnumDefine.add(enumName + ":\"" + enumName + "\"");
			}
			
			String head = namespace + "." + this.className + " = Object.freeze({";
			result =  head + StringUtil.join(", ", listEnumDefine) + "});";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(namespace + "." + this.className + " = function() {");
			sb.append("\n");
			for (MemberVariable memberVariable: this.listMemberVariable) {
				// Every field starts as an empty string, whatever its Java type.
				sb.append("        this." + memberVariable.name + " = \"\";" + "\n");
			}
			sb.append("};");
			if (!StringUtil.isNullOrEmpty(this.superClassName)) {
				sb.append("\n");
				// This line runs new on the superclass when the script loads, so the superclass
				// constructor must be defined earlier in the output. For example:
				// Models.User.prototype = new Models.Person();.
				sb.append(namespace + "." + this.className + ".prototype = new " + namespace + "." + this.superClassName + "();");
			}
			result = sb.toString();
		}
		
		return result;
	}
}

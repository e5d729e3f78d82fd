/*
 * Checks the code generators by comparing their output text. PlayFrameworkAction renders one
 * action for API test JS, the Android wrapper, the iOS header and implementation, JavaScript and
 * HTML docs; PlayFrameworkModel parses a model source and writes iOS files and a JavaScript
 * constructor. Before each test an enum source named TINT is written into the models folder where
 * Argument and the parser look. After each test it is deleted together with any folders left
 * empty. The enums set tells the iOS generators which type names are enums.
 */
package lanraLin.basic.metaprogrammings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.basic.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The generators as their caller runs them: from the site's folder, where Argument looks model types
 * up under zalrinor-site/app/models. The test's enum goes there (named per process, removed after);
 * its model sources go to a temp folder.
 */
public class GeneratorsTest {
    /**
     * The process id in the name keeps runs in separate processes from writing the same file in
     * the shared models folder.
     */
    private static final String TINT = "Tint" + ProcessHandle.current().pid();
    private static final File MODELS = FileUtil.getFile("zalrinor-site", "app", "models");

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Holds TINT so the iOS generators write enum arguments and fields as kTpc string names; the
     * model tests pass a new copy so nothing they do to the set reaches this field.
     */
    private final Set<String> enums = new HashSet<>(Set.of(TINT));
    private File tintFile;

    @Before
    public void writeEnum() throws IOException {
        Files.createDirectories(MODELS.toPath());
        tintFile = new File(MODELS, TINT + ".java");
        // The constants take a constructor argument, so the parser must keep only their names, Red
        // and Green, as the last test checks.
        FileUtil.write(tintFile, "package models;\n\npublic enum " + TINT + " {\n    Red(\"#f00\"),\n    Green(\"#0f0\");\n\n"
                + "    final String hex;\n\n    " + TINT + "(String hex) {\n        this.hex = hex;\n    }\n}\n");
    }

    @After
    public void removeEnum() throws IOException {
        Files.deleteIfExists(tintFile.toPath());
        // Climbs from models through its parents, deleting each one while it is empty and passing
        // over a missing one; the first folder that still holds files ends the loop, so a site
        // folder with other content stays.
        for (File dir = MODELS; dir != null; dir = dir.getParentFile()) {
            try {
                Files.deleteIfExists(dir.toPath());
            } catch (DirectoryNotEmptyException e) {
                return;
            }
        }
    }

    private static PlayFrameworkAction action(String controller, String name, String returnType, String... typeNames) {
        PlayFrameworkAction action = new PlayFrameworkAction();
        action.controller = controller;
        action.action = name;
        action.returnType = returnType;
        action.description = "Saves a shop";
        // Arguments come as type-name pairs; an odd count makes typeNames[i + 1] throw.
        for (int i = 0; i < typeNames.length; i += 2) {
            action.listArgument.add(new Argument(typeNames[i], typeNames[i + 1]));
        }
        return action;
    }

    @Test
    public void actionRendersEveryTarget() throws IOException {
        // One argument for each kind the generators treat differently: String, primitive long and
        // boolean, File and the enum.
        PlayFrameworkAction save = action("Vendors", "save", "models.Shop",
                "String", "email", "long", "id", "boolean", "open", "File", "file", TINT, "tint");
        // Each argument gets a test value by type: a random string prefixed with its name for
        // String, 0 for long, true for boolean, a file marker for File, and for the enum a
        // template expression giving all its values as JSON.
        assertEquals("init('Vendors', 'save', '@{api.v1.Vendors.save()}', {\n\temail : getFunctionReturnsRandomString('email_'), "
                + "\n\tid : 0, \n\topen : true, \n\tfile : '__file__', \n\ttint : eval('${common.basic.utils.GsonUtil.toJson(models."
                + TINT + ".values()).raw()}')\n}, 'Saves a shop', 'models.Shop');\n", save.toApiTestsJsJs());
        // The file callback parameter sits right after the File argument and before the enum, with
        // Context first and the result callback last.
        assertTrue(save.toAndroidApiWrapper().contains("public static void save(final Context context,final String email,final long id,"
                + "final boolean open,final File file,final HttpEntityUtil.ICallbackToFile callbackToFile,final " + TINT + " tint, final ICallback<models.Shop> callback)"));
        // The labels are right-aligned so every colon lines up under the one after save; boolean
        // becomes BOOL, the enum an NSString* named kTpc plus the type, and the success block
        // takes a Shop*.
        assertEquals("+ (void)save:(NSString*) email\n          id:(long) id\n        open:(BOOL) open\n        file:(NSFile*) file\n"
                + "        tint:(NSString*) kTpc" + TINT + "\n     success:(void (^)(Shop* shop)) success\n"
                + "       error:(void (^)(NSError* error)) error;\n\n", save.toIosApiHeader(enums));
        assertEquals("Shop", save.toIosApiImportClassName());
        String implementation = save.toIosApiImplementation(enums);
        // Primitives are boxed with @( ) in the parameter dictionary; strings, files and the enum
        // go in as they are.
        assertTrue(implementation.contains("NSDictionary *param = @{@\"email\":email, @\"id\":@(id), @\"open\":@(open), @\"file\":file, @\"tint\":kTpc" + TINT + "};"));
        assertTrue(implementation.contains("success([JsonUtil instanceFromJsonData:data clazz:[Shop class]]);"));
        String javaScript = save.toJavaScriptApi("Site");
        // The JavaScript call sends every argument through getJSON and adds ___tpcCallback as the
        // last parameter.
        assertTrue(javaScript.startsWith(" save: function(email, id, open, file, tint, ___tpcCallback) {\n        $.getJSON(ApiV1.getServerPath(\"/Vendors/save\")\n"
                + "            , {\"email\":email, \"id\":id, \"open\":open, \"file\":file, \"tint\":tint}\n"));
        // A model return type is merged into a new Site.Shop with $.extend, so the result has the
        // model's fields.
        assertTrue(javaScript.contains("___tpcCallback($.extend(new Site.Shop(), data));"));
        // The HTML page gives the full URL, then lists each argument; email, id and file get a
        // fixed note, while the others repeat their own name.
        assertEquals("<h2>http://service.example/api/v1/Vendors/save</h2><div class=\"description\">Saves a shop</div>"
                + "<div class=\"returnType\">반환값: models.Shop</div><div class=\"parameters\">인자: <table><tr><th>이름</th><th>타입</th><th>비고</th></tr>"
                + "<tr><td>email</td><td>String</td><td>이메일</td></tr><tr><td>id</td><td>long</td><td>아이디</td></tr>"
                + "<tr><td>open</td><td>boolean</td><td>open</td></tr><tr><td>file</td><td>File</td><td>파일</td></tr>"
                + "<tr><td>tint</td><td>" + TINT + "</td><td>tint</td></tr></table></div>", save.toHtmlDocument());
    }

    @Test
    public void modelWritesObjectiveCAndJavaScript() throws IOException {
        File shopFile = new File(temp.getRoot(), "Shop.java");
        // The source mixes every field kind: String, long, Date, the enum, a list of another
        // model, a plain model reference, an @ExcludeGson field and a method body with its own
        // braces.
        FileUtil.write(shopFile, "package models;\n\nimport java.util.*;\n\npublic class Shop extends Model {\n    public String name;\n"
                + "    public long visits;\n    public Date dateCreated;\n    public " + TINT + " tint;\n    public List<models.Coupon> listCoupon;\n"
                + "    public Account owner;\n\n    @common.play1.annotations.ExcludeGson\n    public String secret;\n\n"
                + "    public String label() {\n        if (visits > 0) {\n            return name;\n        }\n        return \"\";\n    }\n}\n");
        File cafeFile = new File(temp.getRoot(), "Cafe.java");
        FileUtil.write(cafeFile, "package models;\n\npublic class Cafe extends Shop {\n    public boolean open;\n}\n");
        File out = temp.newFolder("ios");

        PlayFrameworkModel shop = new PlayFrameworkModel(shopFile);
        shop.convertForIos(new HashSet<>(enums), out);
        String header = FileUtil.readString(new File(out, "Shop.h"));
        // Imports come from the list's element type, the referenced model and the enum.
        assertTrue(header.contains("#import \"Coupon.h\"\n") && header.contains("#import \"Account.h\"\n") && header.contains("#import \"" + TINT + ".h\"\n"));
        // secret is dropped for its annotation and the label method's body yields no field; object
        // properties get copy or retain by kind, and long stays primitive.
        assertTrue(header.endsWith("@interface Shop : NSObject\n\n@property(nonatomic, copy) NSString* name;\n@property(nonatomic) long visits;\n"
                + "@property(nonatomic, copy) NSDate* dateCreated;\n@property(nonatomic, copy) NSString* tint;\n"
                + "@property(nonatomic, retain) NSArray* listCoupon;\n@property(nonatomic, retain) Account* owner;\n\n@end\n"));
        assertEquals("#import \"Shop.h\"\n\n@implementation Shop\n\n@end\n", FileUtil.readString(new File(out, "Shop.m")));
        // Every field, whatever its type, starts as an empty string.
        assertEquals("Site.Shop = function() {\n        this.name = \"\";\n        this.visits = \"\";\n        this.dateCreated = \"\";\n"
                + "        this.tint = \"\";\n        this.listCoupon = \"\";\n        this.owner = \"\";\n};", shop.convertForJavascript("Site"));

        PlayFrameworkModel cafe = new PlayFrameworkModel(cafeFile);
        cafe.convertForIos(new HashSet<>(enums), out);
        // A model subclass imports and extends its superclass and lists only its own field.
        assertEquals("#import <Foundation/Foundation.h>\n#import \"Shop.h\"\n\n@interface Cafe : Shop\n\n@property(nonatomic) BOOL open;\n\n@end\n",
                FileUtil.readString(new File(out, "Cafe.h")));
        // The prototype is a new Site.Shop, so inherited fields come from Shop's constructor.
        assertEquals("Site.Cafe = function() {\n        this.open = \"\";\n};\nSite.Cafe.prototype = new Site.Shop();", cafe.convertForJavascript("Site"));
    }

    /** Lists of built-in types import nothing, an interface is no superclass, and modifiers and comments are no fields. */
    @Test
    public void modelReadsListsInterfacesAndModifiers() throws IOException {
        File tagFile = new File(temp.getRoot(), "Tag.java");
        // Serializable here is an interface, the static final field and both comments yield no
        // fields, and a final instance field is still kept.
        FileUtil.write(tagFile, "package models;\n\npublic class Tag implements Serializable {\n"
                + "    private static final long serialVersionUID = 1L;\n    /** Upper case; unique. */\n    public final String code;\n"
                + "    // Filled on save; never null.\n"
                + "    public List<String> names;\n    public List<Long> counts;\n    public List<Date> dates;\n}\n");
        File out = temp.newFolder("tag");
        PlayFrameworkModel tag = new PlayFrameworkModel(tagFile);
        tag.convertForIos(new HashSet<>(enums), out);
        // Lists of String, Long and Date still become NSArray but add no import, and the
        // superclass is NSObject.
        assertEquals("#import <Foundation/Foundation.h>\n\n@interface Tag : NSObject\n\n@property(nonatomic, copy) NSString* code;\n"
                + "@property(nonatomic, retain) NSArray* names;\n@property(nonatomic, retain) NSArray* counts;\n"
                + "@property(nonatomic, retain) NSArray* dates;\n\n@end\n", FileUtil.readString(new File(out, "Tag.h")));
        assertEquals("Site.Tag = function() {\n        this.code = \"\";\n        this.names = \"\";\n        this.counts = \"\";\n"
                + "        this.dates = \"\";\n};", tag.convertForJavascript("Site"));
    }

    /** POST only with a File argument, a TypeToken for lists, and the kTpc names for enums on both sides. */
    @Test
    public void branchChoices() throws IOException {
        // A File argument switches the call to POST.
        assertTrue(action("Users", "avatar", "", "File", "file").toAndroidApiWrapper().contains("httpPostReturnsString(context, \"Users/avatar\""));
        String list = action("Users", "listShop", "List<models.Shop>", "long", "until").toAndroidApiWrapper();
        assertTrue(list.contains("String response = httpGetReturnsString(context, \"Users/listShop\", new HashMapStringObject().and(\"until\", until));"));
        // A List return type is read through a TypeToken of the full generic type.
        assertTrue(list.contains("return GsonUtil.fromJsonArray(response, new TypeToken<List<models.Shop>>() {});"));
        assertTrue(list.contains("final ICallback<List<models.Shop>> callback"));
        // An empty return type falls back to String for the callback.
        assertTrue(action("Users", "isOpen", "", "String", "email").toAndroidApiWrapper().contains("ICallback<String> callback"));
        PlayFrameworkAction near = action("Users", "isNear", "Boolean", "double", "latitude");
        // A Boolean return is passed on as the raw data, without $.extend.
        assertTrue(near.toJavaScriptApi("Site").contains("___tpcCallback(data);"));
        // A double argument gets 0 as its test value, as long does.
        assertTrue(near.toApiTestsJsJs().contains("latitude : 0"));
        // Only model return types have a class to import; String gives an empty name.
        assertEquals("", action("Users", "name", "String").toIosApiImportClassName());

        Argument tint = new Argument(TINT, "tint");
        assertEquals("(NSString*) kTpc" + TINT, tint.toIosApiWrapper(enums));
        assertEquals("kTpc" + TINT, tint.toIosBoxing(enums));
        PlayFrameworkModel model = new PlayFrameworkModel(tintFile);
        // listEnum holds the constant names in source order, without their constructor arguments.
        assertEquals(List.of("Red", "Green"), model.listEnum);
        File out = temp.newFolder("enum");
        model.convertForIos(new HashSet<>(enums), out);
        String header = FileUtil.readString(new File(out, TINT + ".h"));
        // The NS_ENUM cases take a kTpcEnum prefix, while the string constants use kTpc, matching
        // the argument names checked above.
        assertTrue(header.contains("typedef NS_ENUM(NSInteger, " + TINT + ") {\n\nkTpcEnum" + TINT + "Red,\nkTpcEnum" + TINT + "Green,\n\n};"));
        assertTrue(header.contains("static NSString* const kTpc" + TINT + "Red = @\"Red\";\nstatic NSString* const kTpc" + TINT + "Green = @\"Green\";\n"));
        // The JavaScript enum maps each name to itself in a frozen object.
        assertEquals("Site." + TINT + " = Object.freeze({Red:\"Red\", Green:\"Green\"});", model.convertForJavascript("Site"));
    }
}

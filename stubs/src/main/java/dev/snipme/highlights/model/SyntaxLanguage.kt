// Stand-in for the code highlighter's languages (dev.snipme:highlights, see Highlights.kt): each
// language's names and keywords, and whether its comments start with '#'.
package dev.snipme.highlights.model

private const val C_LIKE = "if else for while do switch case default break continue return goto sizeof struct " +
    "union enum typedef static const void int char long short float double unsigned signed"

enum class SyntaxLanguage(names: String, keywords: String, val hashComments: Boolean = false) {
    DEFAULT("default", "$C_LIKE true false null class fun val var let function import package new this"),
    C("c h", C_LIKE),
    CPP("cpp c++ cc hpp", "$C_LIKE class namespace template typename public private protected virtual new delete this true false nullptr auto"),
    DART("dart", "if else for while do switch case break continue return class extends implements import final const var void new this true false null async await"),
    JAVA("java", "if else for while do switch case break continue return class interface extends implements import package public private protected static final void int long boolean new this true false null"),
    KOTLIN("kotlin kt kts", "if else for while do when break continue return class interface object fun val var import package private internal public override data sealed true false null this is in as"),
    RUST("rust rs", "if else for while loop match break continue return fn let mut struct enum impl trait use mod pub self true false"),
    CSHARP("csharp cs c#", "if else for foreach while do switch case break continue return class interface using namespace public private static void int string var new this true false null"),
    COFFEESCRIPT("coffeescript coffee", "if else then for while when unless return class extends new this true false null yes no", hashComments = true),
    JAVASCRIPT("javascript js", "if else for while do switch case break continue return function const let var class extends import export new this true false null undefined async await"),
    PERL("perl pl", "if elsif else unless for foreach while return sub my our use package", hashComments = true),
    PYTHON("python py", "if elif else for while break continue return def class import from as with try except lambda True False None and or not in is", hashComments = true),
    RUBY("ruby rb", "if elsif else unless for while until return def class module end do begin rescue yield true false nil self", hashComments = true),
    SHELL("shell sh bash zsh", "if then else elif fi for while do done case esac function return export local", hashComments = true),
    SWIFT("swift", "if else for while repeat switch case break continue return func let var class struct enum protocol import guard true false nil self"),
    TYPESCRIPT("typescript ts", "if else for while do switch case break continue return function const let var class interface type extends implements import export new this true false null undefined async await"),
    GO("go golang", "if else for switch case break continue return func var const type struct interface package import go defer range map chan true false nil"),
    PHP("php", "if else elseif for foreach while do switch case break continue return function class public private protected static new echo true false null");

    val names: Set<String> = names.split(' ').toSet()
    val keywords: Set<String> = keywords.split(' ').toSet()

    companion object {
        fun getByName(name: String): SyntaxLanguage? = entries.firstOrNull { name.lowercase() in it.names }
    }
}

// Runs in the 'initialize' phase (gmavenplus; the project's test-scope dependencies are already resolved).
//  1. unpacks every dependency of type 'aar' into target/aars/<groupId>/<artifactId>-<version>/
//     (and patches res/values for aapt1, see fixValues)
//  2. points the Maven artifact at its classes.jar and gives it a class-path artifact handler, so that
//     kapt, kotlinc, javac and surefire all see the AAR classes; adds libs/*.jar as extra artifacts
//  3. runs aapt (aapt1) once over app res + all AAR res -> target/resources.ap_ (loaded by Robolectric)
//     and R.java for the app (-> ${android.rPackage}) + R.txt
//  4. writes R.java for every AAR package, holding only the symbols listed in that AAR's R.txt,
//     with the ids of the app's R.txt (as AGP does), into target/generated-sources/r
//  5. generates a view binding class for every app layout that has none in src/main/java
//     (as Android's build does): a field per android:id, getRoot, inflate and bind
//  6. mirrors src/main/java into target/src-main as symlinks, leaving out ${android.excludes},
//     and adds stubs/sdk (main) and stubs/server (test) as source roots
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def props = project.properties
def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def rDir = new File(target, 'generated-sources/r')
def symDir = new File(target, 'aapt-symbols')
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, props['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def appRes = new File(base, props['android.resDir'] ?: 'src/main/res')
def appAssets = new File(base, props['android.assetsDir'] ?: 'src/main/assets')
def rPackage = props['android.rPackage']
def aapt = props['android.aapt'] ?: 'aapt'
def frameworkRes = props['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
def scriptFile = new File(base, 'build-support/android-prepare.groovy')

if (!new File(frameworkRes).exists()) {
    throw new IllegalStateException("$frameworkRes missing: apt-get install -y aapt android-framework-res")
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dest ->
    dest.deleteDir()
    dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

// aapt1 cannot read some things that aapt2-era AARs contain; patch the unpacked copy:
//  - <id name="x"/>                      -> <item type="id" name="x"/>   ("Found tag id where item is expected")
//  - <attr format=".." name="android:x"> inside declare-styleable -> no format ("already been defined")
def fixValues = { File resDir ->
    resDir.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def n = t.replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
                     .replaceAll(/<id(\s+name="[^"]*")\s*>\s*<\/id>/, '<item type="id"$1/>')
                     .replaceAll(/<attr\b([^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]*")/, '<attr$1$2')
                     .replaceAll(/<attr\b([^>]*?\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"/, '<attr$1')
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}

def manifestPackage = { File f ->
    def dbf = DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = false
    dbf.newDocumentBuilder().parse(f).documentElement.getAttribute('package')
}

def libResDirs = []            // Maven resolution order (nearest first) = overlay priority
def libSymbols = [:]           // package -> [R.txt files]
def extra = []                 // extra class-path artifacts (libs/*.jar inside AARs)
long newestIn = Math.max(manifest.lastModified(), scriptFile.lastModified())

project.artifacts.each { a ->
    if (a.type != 'aar') return
    File aar = a.file
    if (aar == null || !aar.name.endsWith('.aar')) return   // already converted earlier in this session
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    def stamp = new File(dir, '.stamp')
    def stampText = "${aar.path} fix-v1"     // bump when fixValues changes
    if (!stamp.exists() || stamp.lastModified() < aar.lastModified() || stamp.text != stampText) {
        unzip(aar, dir)
        if (new File(dir, 'res').isDirectory()) fixValues(new File(dir, 'res'))
        stamp.text = stampText
    }
    newestIn = Math.max(newestIn, stamp.lastModified())
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new ZipOutputStream(new FileOutputStream(classes)).close()   // resource-only AAR
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name - '.jar'}", a.version,
                a.scope, 'jar', null, jarHandler)
        x.file = j
        extra << x
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) libResDirs << res
    def m = new File(dir, 'AndroidManifest.xml')
    def rTxt = new File(dir, 'R.txt')
    if (m.exists()) {
        def p = manifestPackage(m)
        if (p && p != rPackage) libSymbols.get(p, []) << rTxt
    }
}
if (!extra.isEmpty()) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extra)
    project.resolvedArtifacts = all
}

def bindingSrc = new File(base, 'src/main/java/' + rPackage.replace('.', '/') + '/databinding')
if (bindingSrc.isDirectory()) newestIn = Math.max(newestIn, bindingSrc.lastModified())
[appRes, appAssets].findAll { it.exists() }.each { d -> d.eachFileRecurse { newestIn = Math.max(newestIn, it.lastModified()) } }
newestIn = Math.max(newestIn, new File(base, 'pom.xml').lastModified())
def doneStamp = new File(rDir, '.stamp')

if (!apk.exists() || !doneStamp.exists() || doneStamp.lastModified() < newestIn) {
    rDir.deleteDir(); rDir.mkdirs(); symDir.deleteDir(); symDir.mkdirs(); apk.delete()

    // aapt1 fails on '@id/x' used before the '@+id/x' that declares it (ConstraintLayout layouts, material's
    // time picker): pre-declare every id used in any res XML as a values resource (lowest-priority -S).
    def ids = new TreeSet()
    ([appRes] + libResDirs).findAll { it.exists() }.each { d ->
        d.eachFileRecurse { f ->
            if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+?id\/([A-Za-z0-9_.]+)/).each { ids << it[1] }
        }
    }
    def idsRes = new File(target, 'aapt-ids/res')
    idsRes.deleteDir(); new File(idsRes, 'values').mkdirs()
    new File(idsRes, 'values/aapt1_ids.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            ids.collect { "    <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')

    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', frameworkRes,
               '-J', rDir.path, '--output-text-symbols', symDir.path, '-F', apk.path]
    if (rPackage) cmd += ['--custom-package', rPackage]
    if (appRes.exists()) cmd += ['-S', appRes.path]
    libResDirs.each { cmd += ['-S', it.path] }
    cmd += ['-S', idsRes.path]
    if (appAssets.exists()) cmd += ['-A', appAssets.path]
    new File(target, 'aapt-cmd.txt').text = cmd.join(' \\\n  ') + '\n'
    log.info("android-prepare: aapt over ${libResDirs.size() + 1} res dirs, R for ${libSymbols.size()} AAR packages")
    def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = proc.inputStream.text
    if (proc.waitFor() != 0) throw new RuntimeException("aapt failed (command in target/aapt-cmd.txt):\n$out")

    // values of the final ids, from the app's R.txt: "int[] styleable X { ... }" / "int attr y 0x7f010000"
    def values = [:]
    new File(symDir, 'R.txt').eachLine { l ->
        def mm = (l =~ /^(int(?:\[\])?) (\w+) (\S+) (.*)$/)
        if (mm) values["${mm[0][2]} ${mm[0][3]}"] = [mm[0][1], mm[0][4]]
    }
    def missing = []
    libSymbols.each { pkg, rTxts ->
        def byType = new TreeMap()
        rTxts.findAll { it.exists() }.each { f ->
            f.eachLine { l ->
                def mm = (l =~ /^(int(?:\[\])?) (\w+) (\w+) /)
                if (!mm) return
                def key = "${mm[0][2]} ${mm[0][3]}"
                def v = values[key]
                if (v == null) {   // symbol of an older dependency version that the resolved one dropped
                    missing << "${pkg}.R.${mm[0][2]}.${mm[0][3]}"
                    v = mm[0][1] == 'int' ? ['int', '0'] : ['int[]', '{ }']
                }
                byType.get(mm[0][2], new TreeMap())[mm[0][3]] = v
            }
        }
        def sb = new StringBuilder("/* generated by build-support/android-prepare.groovy */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n")
        byType.each { type, fields ->
            sb << "    public static final class ${type} {\n        private ${type}() {}\n"
            fields.each { name, v -> sb << "        public static final ${v[0]} ${name} = ${v[1]};\n" }
            sb << "    }\n"
        }
        sb << "}\n"
        def f = new File(rDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.setText(sb.toString(), 'UTF-8')
    }
    if (missing) {
        new File(symDir, 'missing-symbols.txt').text = missing.join('\n') + '\n'
        log.info("android-prepare: ${missing.size()} AAR R.txt symbols not in the merged resources (set to 0), see ${symDir}/missing-symbols.txt")
    }
    // view bindings
    def camel = { String s -> s.replaceAll(/_([a-zA-Z0-9])/) { all, c -> c.toUpperCase() } }
    def viewClass = { String tag ->
        if (tag.contains('.')) return tag
        if (tag in ['View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView']) return 'android.view.' + tag
        if (tag == 'WebView') return 'android.webkit.WebView'
        return 'android.widget.' + tag
    }
    new File(appRes, 'layout').listFiles()?.findAll { it.name.endsWith('.xml') }?.each { f ->
        def layout = f.name - '.xml'
        def cls = camel('_' + layout) + 'Binding'
        if (new File(bindingSrc, cls + '.java').exists()) return
        def dbf = DocumentBuilderFactory.newInstance()
        def root = dbf.newDocumentBuilder().parse(f).documentElement
        def rootType = viewClass(root.tagName)
        def fields = []
        def walk
        walk = { org.w3c.dom.Element e ->
            def id = e.getAttribute('android:id')
            if (id.startsWith('@+id/') && e.tagName != 'include' && e.tagName != 'fragment') {
                fields << [viewClass(e.tagName == 'view' ? e.getAttribute('class') : e.tagName), camel(id - '@+id/'), id - '@+id/', e.is(root)]
            }
            def kids = e.childNodes
            for (int i = 0; i < kids.length; i++) if (kids.item(i) instanceof org.w3c.dom.Element) walk(kids.item(i))
        }
        walk(root)
        def sb = new StringBuilder("/* generated by build-support/android-prepare.groovy from res/layout/${f.name} */\n")
        sb << "package ${rPackage}.databinding;\n\nimport ${rPackage}.R;\n\n"
        sb << "public final class ${cls} implements androidx.viewbinding.ViewBinding {\n"
        sb << "    private final ${rootType} rootView;\n"
        fields.each { sb << "    public final ${it[0]} ${it[1]};\n" }
        sb << "\n    private ${cls}(${rootType} rootView) {\n        this.rootView = rootView;\n"
        fields.each { sb << (it[3] ? "        this.${it[1]} = rootView;\n" : "        this.${it[1]} = rootView.findViewById(R.id.${it[2]});\n") }
        sb << "    }\n\n    @Override\n    public ${rootType} getRoot() {\n        return rootView;\n    }\n\n"
        sb << "    public static ${cls} inflate(android.view.LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n"
        sb << "    public static ${cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n"
        sb << "        android.view.View root = inflater.inflate(R.layout.${layout}, parent, false);\n        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n"
        sb << "    public static ${cls} bind(android.view.View rootView) {\n        return new ${cls}((${rootType}) rootView);\n    }\n}\n"
        def bindingFile = new File(rDir, rPackage.replace('.', '/') + "/databinding/${cls}.java")
        bindingFile.parentFile.mkdirs()
        bindingFile.setText(sb.toString(), 'UTF-8')
    }
    doneStamp.text = 'ok'
}

// source mirror without the excluded files
def srcMain = new File(base, 'src/main/java')
def mirror = new File(target, 'src-main')
def excludes = (props['android.excludes'] ?: '').split(/\s+/).findAll { it } as Set
mirror.deleteDir()
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (rel in excludes) return
    def link = new File(mirror, rel)
    link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), f.toPath())
}
project.addCompileSourceRoot(new File(base, 'stubs/sdk').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
project.addCompileSourceRoot(rDir.path)
log.info("android-prepare: ${libSymbols.size()} AAR packages, ${libResDirs.size()} AAR res dirs, ${extra.size()} libs/*.jar")

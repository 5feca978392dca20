/*
 * Builds the fixed catalogue of health problems that ProblemsListViewAdapter shows, with
 * categories as expandable groups and problems as their children. Each category is made from an
 * ID, a caption and a drawable resource, and each problem from an ID, a caption and a web address.
 * getProblemsCategorized creates every object anew on each call.
 * ProblemsListViewAdapter.filterDataSet relies on this: it takes a full set from here and prunes
 * it in place, and later calls are not affected. The order in which categories are added, and
 * problems attached to them, is the order the list displays them in.
 */
package quavotia.herbs.ui.fragments.problems;

import java.util.ArrayList;
import java.util.List;

import quavotia.herbs.R;
import quavotia.herbs.ui.fragments.problems.data.Problem;
import quavotia.herbs.ui.fragments.problems.data.ProblemCategory;

/**
 * Has no fields, so the one static method can be called any number of times and returns the same
 * content each time.
 */
public class ProblemsDataSource {

    /**
     * Returns a new mutable ArrayList holding eight categories. The adapter's filter copies this
     * result into its own list with addAll and then removes entries from it, so callers are free
     * to change what they get back.
     */
    public static List<ProblemCategory> getProblemsCategorized() {
        // A category's position in this list becomes its group position in the adapter. Its ID (1L
        // to 8L here) is what getGroupId reports for that group.
        List<ProblemCategory> problems = new ArrayList<ProblemCategory>();

        // Category: Légúti Problémák
        ProblemCategory problemCategory = new ProblemCategory(1L, "Légúti problémák", R.drawable.problem_leguti);
        // Problem IDs are what the adapter's getChildId returns. This category numbers its
        // problems from 101, while the later categories each start at their own hundred: 801, 701,
        // 601, 201, 301, 401 and 501.
        problemCategory.addProblem(new Problem(101L, "Arcüreggyulladás", "http://www.herbal-guide.example/arcuereggyulladas"));
        problemCategory.addProblem(new Problem(102L, "Asztma", "http://www.herbal-guide.example/asztma"));
        problemCategory.addProblem(new Problem(103L, "Fülgyulladás", "http://www.herbal-guide.example/fuelgyulladas"));
        problemCategory.addProblem(new Problem(104L, "Fülzúgás", "http://www.herbal-guide.example/fuelzugas"));
        problemCategory.addProblem(new Problem(105L, "Hörghurut", "http://www.herbal-guide.example/hoerghurut"));
        // Problem captions are the only text the search looks at. For the keyword "Gyulladás" the
        // filter lowercases both sides and keeps the problems whose caption contains "gyulladás":
        // Arcüreggyulladás, Fülgyulladás, Mandulagyulladás, Torokfájás, torokgyulladás and
        // Tüdőgyulladás in this category.
        problemCategory.addProblem(new Problem(106L, "Mandulagyulladás", "http://www.herbal-guide.example/mandulagyulladas"));
        problemCategory.addProblem(new Problem(101L, "Megfázás, nátha, meghűlés", "http://www.herbal-guide.example/megfazas"));
        problemCategory.addProblem(new Problem(102L, "Köhögés ", "http://www.herbal-guide.example/koehoeges"));
        problemCategory.addProblem(new Problem(103L, "Influenza", "http://www.herbal-guide.example/influenza"));
        // Worked example: the keyword "Láz" becomes "láz", which appears in this caption and in no
        // other caption below. The filter therefore leaves one group, this category, holding this
        // single child.
        problemCategory.addProblem(new Problem(104L, "Láz", "http://www.herbal-guide.example/laz"));
        problemCategory.addProblem(new Problem(105L, "Orrdugulás", "http://www.herbal-guide.example/orrdugulas"));
        problemCategory.addProblem(new Problem(106L, "Torokfájás, torokgyulladás", "http://www.herbal-guide.example/torokfajas"));
        problemCategory.addProblem(new Problem(106L, "Tüdőgyulladás", "http://www.herbal-guide.example/tuedogyulladas"));

        // The category is added to the list before the local variable is pointed at the next one.
        // Reassigning problemCategory below only rebinds the name, so each list entry keeps its
        // own problems.
        problems.add(problemCategory);

        // Category: Belgyógyászati Problémák
        problemCategory = new ProblemCategory(2L, "Belgyógyászati problémák", R.drawable.problem_belgyogyaszati);
        // The third constructor argument of each category, a drawable resource ID, is what
        // getGroupView hands to Picasso to draw the group row's image. The problems themselves
        // carry no image.
        problemCategory.addProblem(new Problem(801L, "Alacsony vérnyomás", "http://www.herbal-guide.example/alacsony-vernyomas"));
        problemCategory.addProblem(new Problem(802L, "Érelmeszesedés", "http://www.herbal-guide.example/erelmeszesedes"));
        problemCategory.addProblem(new Problem(803L, "Magas koleszterin", "http://www.herbal-guide.example/magas-koleszterin"));
        problemCategory.addProblem(new Problem(804L, "Magas vérnyomás, hipertónia", "http://www.herbal-guide.example/magyas-vernyomas"));
        problemCategory.addProblem(new Problem(805L, "Migrén", "http://www.herbal-guide.example/migren"));
        // With the "gyulladás" keyword, this category keeps only Kötőhártya-gyulladás, so its
        // group shows one child after filtering.
        problemCategory.addProblem(new Problem(806L, "Kötőhártya-gyulladás", "http://www.herbal-guide.example/koetohartya-gyulladas"));
        problemCategory.addProblem(new Problem(807L, "Rák", "http://www.herbal-guide.example/rak"));
        problemCategory.addProblem(new Problem(808L, "Szívritmuszavar, arrhythmia", "http://www.herbal-guide.example/szivritmuszavar"));

        problems.add(problemCategory);

        // Category: Hormonális Problémák
        problemCategory = new ProblemCategory(3L, "Hormonális problémák", R.drawable.problem_hormonalis);
        // A caption that holds several comma-separated names is matched as one string. So "klimax"
        // and "változó" both keep problem 714, and "cukorbetegség" keeps both 701 and 713.
        problemCategory.addProblem(new Problem(701L, "Cukorbetegség", "http://www.herbal-guide.example/cukorbetegseg"));
        problemCategory.addProblem(new Problem(702L, "Endometriózis", "http://www.herbal-guide.example/endometriozis"));
        problemCategory.addProblem(new Problem(703L, "Fejfájás", "http://www.herbal-guide.example/fejfajas"));
        problemCategory.addProblem(new Problem(704L, "Felfázás", "http://www.herbal-guide.example/felfazas"));
        problemCategory.addProblem(new Problem(705L, "Hajhullás", "http://www.herbal-guide.example/hajhullas"));
        problemCategory.addProblem(new Problem(706L, "Hüvelygomba", "http://www.herbal-guide.example/huevelygomba"));
        problemCategory.addProblem(new Problem(707L, "Izzadás", "http://www.herbal-guide.example/izzadas"));
        problemCategory.addProblem(new Problem(708L, "Menstruációs görcs, alhasi fájdalom", "http://www.herbal-guide.example/menstruacios-goercs"));
        problemCategory.addProblem(new Problem(709L, "Mióma", "http://www.herbal-guide.example/mioma"));
        problemCategory.addProblem(new Problem(710L, "Pajzsmirigy alulműködés", "http://www.herbal-guide.example/pajzsmirigy-alulmukoedes"));
        problemCategory.addProblem(new Problem(711L, "Prosztatagyulladás", "http://www.herbal-guide.example/prosztatagyulladas"));
        problemCategory.addProblem(new Problem(712L, "Szoptatás, tejserkentés", "http://www.herbal-guide.example/szoptatas"));
        problemCategory.addProblem(new Problem(713L, "Terhességi cukorbetegség", "http://www.herbal-guide.example/terhessegi-cukorbetegseg"));
        problemCategory.addProblem(new Problem(714L, "Változó kor, klimax", "http://www.herbal-guide.example/valtozo-kor-klimax"));

        problems.add(problemCategory);

        // Category: Emésztési Problémák
        problemCategory = new ProblemCategory(4L, "Emésztési problémák", R.drawable.problem_emesztesi);
        problemCategory.addProblem(new Problem(601L, "Aranyér", "http://www.herbal-guide.example/aranyer"));
        // This problem's caption is the same as its category's caption. Because only problem
        // captions are searched, the keyword "emésztési" keeps this category through this one
        // child, not through the category's own name.
        problemCategory.addProblem(new Problem(602L, "Emésztési problémák", "http://www.herbal-guide.example/emesztesi-problemak"));
        problemCategory.addProblem(new Problem(603L, "Epekő", "http://www.herbal-guide.example/epeko"));
        // The same caption and address appear again as problem 405 in the seventh category.
        // Searching "étvágy" therefore keeps both categories, each showing one child.
        problemCategory.addProblem(new Problem(604L, "Étvágytalanság", "http://www.herbal-guide.example/etvagytalansag"));
        problemCategory.addProblem(new Problem(605L, "Fogínygyulladás", "http://www.herbal-guide.example/foginygyulladas"));
        problemCategory.addProblem(new Problem(606L, "Fogyókúra", "http://www.herbal-guide.example/fogyokura"));
        problemCategory.addProblem(new Problem(607L, "Gyomorgörcs, puffadás", "http://www.herbal-guide.example/gyomorgoercs-puffadas"));
        problemCategory.addProblem(new Problem(608L, "Hányinger", "http://www.herbal-guide.example/hanyinger"));
        problemCategory.addProblem(new Problem(609L, "Hasmenés", "http://www.herbal-guide.example/hasmenes"));
        problemCategory.addProblem(new Problem(610L, "Kólika", "http://www.herbal-guide.example/kolika"));
        problemCategory.addProblem(new Problem(611L, "Májbetegségek", "http://www.herbal-guide.example/majbetegsegek"));
        problemCategory.addProblem(new Problem(612L, "Méregtelenítés, tiszítás", "http://www.herbal-guide.example/meregtelenites"));
        problemCategory.addProblem(new Problem(613L, "Reflux", "http://www.herbal-guide.example/reflux"));
        problemCategory.addProblem(new Problem(614L, "Székrekedés", "http://www.herbal-guide.example/szekrekedes"));
        problemCategory.addProblem(new Problem(615L, "Vastagbélgyulladás", "http://www.herbal-guide.example/vastagbelgyulladas"));
        problemCategory.addProblem(new Problem(616L, "Vesekő", "http://www.herbal-guide.example/veseko"));
        problemCategory.addProblem(new Problem(617L, "Vizelethajtó teakeverék", "http://www.herbal-guide.example/vizelethajtas"));

        problems.add(problemCategory);

        // Category: Bőr Problémák
        problemCategory = new ProblemCategory(5L, "Bőr problémák", R.drawable.problem_bor);
        // None of these captions contains "gyulladás", so the example keyword above removes this
        // whole category.
        problemCategory.addProblem(new Problem(201L, "Bőrgomba", "http://www.herbal-guide.example/borgomba"));
        problemCategory.addProblem(new Problem(202L, "Bőrkeményedés", "http://www.herbal-guide.example/borkemenyedes"));
        problemCategory.addProblem(new Problem(203L, "Csalánkiütés", "http://www.herbal-guide.example/csalankiuetes"));
        problemCategory.addProblem(new Problem(204L, "Égési sérülés", "http://www.herbal-guide.example/egesi-serueles"));
        problemCategory.addProblem(new Problem(205L, "Ekcéma", "http://www.herbal-guide.example/ekcema"));
        problemCategory.addProblem(new Problem(206L, "Herpesz", "http://www.herbal-guide.example/herpesz"));
        problemCategory.addProblem(new Problem(207L, "Láb- és körömgomba", "http://www.herbal-guide.example/lab-es-koeroemgomba"));
        problemCategory.addProblem(new Problem(208L, "Leégés", "http://www.herbal-guide.example/leeges"));
        problemCategory.addProblem(new Problem(209L, "Övsömör", "http://www.herbal-guide.example/oevsoemoer"));
        problemCategory.addProblem(new Problem(210L, "Pattanás", "http://www.herbal-guide.example/pattanas"));
        problemCategory.addProblem(new Problem(211L, "Pikkelysömör", "http://www.herbal-guide.example/pikkelysoemoer"));
        problemCategory.addProblem(new Problem(212L, "Szemölcs", "http://www.herbal-guide.example/szemoelcs"));
        problemCategory.addProblem(new Problem(213L, "Tyúkszem", "http://www.herbal-guide.example/tyukszem"));

        problems.add(problemCategory);

        // Category: Immunrendszer erősítés
        problemCategory = new ProblemCategory(6L, "Immunrendszer erősítés", R.drawable.problem_immun_erosites);
        // Two captions here begin with "Immunerősítés". That keyword keeps 302 and 303 and drops
        // 301 and 304.
        problemCategory.addProblem(new Problem(301L, "Allergia", "http://www.herbal-guide.example/allergia-1"));
        problemCategory.addProblem(new Problem(302L, "Immunerősítés", "http://www.herbal-guide.example/immunerosites"));
        problemCategory.addProblem(new Problem(303L, "Immunerősítés, C-vitamin pótlás", "http://www.herbal-guide.example/immunerosites-c-vitamin-potlas"));
        problemCategory.addProblem(new Problem(304L, "Vérszegénység, vashiány", "http://www.herbal-guide.example/verszegenyseg"));

        problems.add(problemCategory);

        // Category: Lelki Problémák
        problemCategory = new ProblemCategory(7L, "Lelki problémák", R.drawable.problem_lelki);
        // The search matches text anywhere in the caption: "álmatlanság" keeps 401 because it
        // appears after the comma.
        problemCategory.addProblem(new Problem(401L, "Alvászavar, álmatlanság", "http://www.herbal-guide.example/alvaszavar"));
        problemCategory.addProblem(new Problem(402L, "Alzheimer-kór", "http://www.herbal-guide.example/alzheimer-kor"));
        problemCategory.addProblem(new Problem(403L, "Pánikbetegség", "http://www.herbal-guide.example/panikbetegseg"));
        problemCategory.addProblem(new Problem(404L, "Depresszió", "http://www.herbal-guide.example/depresszio"));
        problemCategory.addProblem(new Problem(405L, "Étvágytalanság", "http://www.herbal-guide.example/etvagytalansag"));
        problemCategory.addProblem(new Problem(406L, "Memóriazavar, feledékenység", "http://www.herbal-guide.example/memoriazavar"));
        problemCategory.addProblem(new Problem(407L, "Nyugtalanság", "http://www.herbal-guide.example/nyugtalansag"));
        problemCategory.addProblem(new Problem(408L, "Parkinson-kór", "http://www.herbal-guide.example/parkinson-kor"));
        problemCategory.addProblem(new Problem(409L, "Szorongás", "http://www.herbal-guide.example/szorongas"));

        problems.add(problemCategory);

        // Category: Mozgásszervi problémák
        problemCategory = new ProblemCategory(8L, "Mozgásszervi problémák", R.drawable.problem_mozgasszervi);
        // The smallest category, with three problems. When the keyword matches none of them,
        // filterDataSet removes the whole group.
        problemCategory.addProblem(new Problem(501L, "Ízületi gyulladás, reuma", "http://www.herbal-guide.example/reuma"));
        problemCategory.addProblem(new Problem(502L, "Köszvény", "http://www.herbal-guide.example/koeszveny"));
        problemCategory.addProblem(new Problem(503L, "Lumbágó", "http://www.herbal-guide.example/lumbago"));

        problems.add(problemCategory);

        // The result shares no objects with any earlier result, so removing problems or categories
        // from it cannot change what the next call returns.
        return problems;
    }
}

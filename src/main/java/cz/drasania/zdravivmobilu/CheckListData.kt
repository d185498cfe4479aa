/*
 * Keeps two fixed Czech checklists as JSON text: one for the hospital bag and one for the shopping
 * list. Both are stored in companion properties that any code can read but only the companion
 * itself can assign. Both strings have the same two-level shape. The top level is an array of
 * groups, each with a "groupName" string and an "items" array. Each item is an object with a
 * "text" string and a "checked" boolean, and every flag starts as false. The init block builds
 * both strings once, before either can be read. Nothing here parses them, so consumers must decode
 * the JSON themselves.
 */
package cz.drasania.zdravivmobilu

/**
 * Instances carry no state of their own. All data sits in the companion, so callers read it as
 * CheckListData.shoppingList or CheckListData.bagToTheHospital without creating an object.
 */
class CheckListData{

    /**
     * The companion's init block assigns both properties, and nothing else here writes them. After
     * initialization, every read of a property returns the same string, and changes a consumer
     * makes to its parsed copy never flow back into these values. Any saved "checked" state must
     * therefore be stored outside this class.
     */
    companion object {
        /**
         * This is JSON text for the shopping checklist, not a parsed structure. The private setter
         * limits writes to the companion, and the property is non-null with no initializer, so the
         * init block below must assign it. Parsers should expect groups keyed by "groupName" and
         * items keyed by "text" and "checked". Item texts are not unique: "Bryndák" and "Krém
         * proti opruzeninám" each occur twice in the "Přebalování" group. Text alone therefore
         * cannot identify an item, while group and position within the group can.
         */
        var shoppingList: String
            private set
        /**
         * This is JSON text for the hospital-bag checklist, with the same group and item keys as
         * shoppingList. Like shoppingList, it is non-null, has no initializer and can be written
         * only inside the companion, so the init block is its only source. Texts repeat across
         * groups, for example "Deka" and "Látková plena pod hlavičku" in both the summer and
         * winter baby groups. Identifying an item therefore needs its group as well as its text.
         */
        var bagToTheHospital: String
            private set

        /**
         * Kotlin requires both non-null properties above to be definitely assigned here. Removing
         * either assignment makes the class fail to compile rather than leaving the property null.
         * The block runs once, when the companion object is initialized, so any code that reads a
         * property sees the finished string. It only concatenates string literals and cannot
         * throw, so there is no failure path during initialization.
         */
        init {
            bagToTheHospital = "[{\n" +
                    "\t\"groupName\": \"Maminka – Doklady\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Občanský průkaz\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Průkaz zdravotní pojišťovny\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Průkazka pro těhotné\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Všechna podstatná ultrazvuková či jiná vyšetření o průběhu těhotenství\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Vdané ženy - oddací list\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Svobodné ženy - dohoda o příjmení dítěte, pokud má příjmení dítěte být shodné s příjmením otce.\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Rozvedené ženy: rozsudek soudu s vyznačením právní moci rozsudku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Rozvedené ženy: oddací list nebo zápis o určení otcovství - pokud se dítě narodí ve lhůtě do 300 dnů od rozvodu\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Ovdovělé ženy: úmrtní list manžela\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Ovdovělé ženy: oddací list nebo zápis o určení otcovství - pokud se dítě narodí ve lhůtě do 300 dnů od manželova úmrtí\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Vyplněný tiskopis s vybranými jmény pro miminko (holčičku i chlapečka)\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Jméno, adresu dětského lékaře, u něhož bude miminko registrováno\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Maminka - Hygiena\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Sprchový gel nebo mýdlo\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Šampón\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Hřeben, skřipec na vlasy, gumičku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Zubní pasta a kartáček\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Tělové mléko\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Krém na obličej\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Krém na ruce\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Pomáda na rty\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Ručníky tmavší barvy\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Toaletní papír\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Porodnické vložky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Krém nebo kalciová mast na prsa\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Papírové kapesníčky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Fén\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Manikúru (pilníček, nůžky)\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Masážní aroma olejíček\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Krém z\u00a0dubové kůry na ošetření nástřihu hráze\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Maminka - Oblečení\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Omyvatelnou, neklouzavou obuv\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Ponožky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Noční košile pro kojící ženy\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Župan\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Mateřská podprsenka\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Vložky do podprsenky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Jednorázové síťované kalhotky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Igelitová taška na špinavé prádlo\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Maminka - Další\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Neperlivá voda\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Nafukovací plovací kruh na sezení\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Bonbóny z\u00a0hroznového cukru nebo kousek čokolády\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Relaxační hudba\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Užívané léky a vitamíny pro kojící matky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Mobilní telefon s nabíječkou\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Psací potřeby a papír\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Časopis, kniha\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Tatínek\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Doklady\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Lehký pohodlný oděv\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Přezůvky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Ručník, plavky pro případ pobytu s\u00a0partnerkou ve sprše\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Nápoj\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Svačina\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Drobné mince na kávu z\u00a0automatu\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Hotovost – úhrada za účast u porodu\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Fotoaparát/videokamera/chytrý telefon\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Nabité baterie, nabíječka\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Miminko\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Jednorázové pleny 3-5 kg s výřezem na pupíček nebo látkové pleny\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Vlhčené ubrousky neparfemované\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Krém na zadeček proti opruzeninám\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Přebalovací podložky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Sprchový gel\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Olejíček na suchou kůži pro miminko\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Vatové tyčinky k\u00a0vysušení nosu a oušek\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Jemný kartáček na vlasy\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Bavlněná osuška\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Dudlíky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Líh na dezinfekci pupíku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Látkové pleny pod hlavičku dítěte\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Rychlo zavinovačka\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Maminka - Cesta z porodnice\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Volný, pohodlný oděv\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Náhradní tašku na věci, které se nahromadily při pobytu v porodnici\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Miminko - Léto\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Kojenecké body nebo košilku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Dupačky s rozepínáním mezi nožičkama nebo\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Kojenecký overal\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Bavlněnou čepičku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Bavlněný kabátek nebo svetřík\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Bavlněné ponožky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Bavlněné rukavičky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Rychlozavinovačka (příp. vhodná do autosedačky)\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Deka\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Látková plena pod hlavičku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Autosedačka, taška na přenášení nebo kočár\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\t]\n" +
                    "}, {\n" +
                    "\t\"groupName\": \"Miminko - Zima\",\n" +
                    "\t\"items\": [{\n" +
                    "\t\t\t\"text\": \"Teplý fusak (příp. vhodný do autosedačky)\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Kombinéza\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Deka\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Kojenecké body nebo košilku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Hrubší dupačky s\u00a0rozepínáním mezi nožičkama\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Kabátek anebo svetřík\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Zimní čepička\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Zimní rukavičky\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Látková plena pod hlavičku\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t},\n" +
                    "\t\t{\n" +
                    "\t\t\t\"text\": \"Autosedačka, taška na přenášení nebo kočár\",\n" +
                    "\t\t\t\"checked\": false\n" +
                    "\t\t}\n" +
                    "\n" +
                    "\t]\n" +
                    "}]"
            // This list is written more compactly, one item object per source line. Each
            // "\t]},{\t\"groupName\"..." line both closes the previous group's items array and
            // object and opens the next group. It has five groups: "Oblečení", "Přebalování",
            // "Spánek v postýlce", "Přeprava miminka" and "Bezpečnost". Entries such as "Koupání a
            // kosmetika", "Kojení", "Krmení z lahvičky" and "Ostatní" are ordinary items with a
            // checked flag, not nested groups. The format has only two levels, so anything that
            // counts items per group includes them.
            shoppingList = "[\t\t\t\n" +
                    "\t{\t\"groupName\":\"Oblečení\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"5-7 ks Bavlněné kojenecké body se spodním zapínáním velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"4-6 ks Dětské dupačky se spodním rozepínáním velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"4-5 ks Overal na spaní velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks Bavlněný kabátek, mikina nebo svetřík velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks Bavlněná čepička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 pár Bavlněné rukavičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 páry Bavlněné ponožky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"3 ks Punčocháče\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 ks Zimní čepička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 pár Zimní rukavičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 ks Zimní kombinéza s rukavičkami\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 ks Rychlozavinovačka celoroční do autosedačky\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Přebalování\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Přebalovací pult nebo komoda\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Přebalovací podložka na pult\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Jednorázové přebalovací podložky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Jednorázové pleny nebo látkové pleny\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70cm na podložení, otření atp.\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Vlhčené ubrousky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Odpadkový koš na použité pleny\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Igelitové sáčky na použité pleny\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém proti opruzeninám\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Koupání a kosmetika\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Vanička nebo koupací kyblík\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Stojánek na vaničku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Lehátko do vaničky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Koupací teploměr\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks žínek nebo měkká houba\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"3-4 ks Bavlněné nebo bambusové osušky 100x100 cm\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dětský kartáč na vlasy\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Buničité čtverečky nebo anatomické vatové tyčinky na čištění uší, nosíku a pupíku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Nůžky na nehty s kulatou špičkou\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Olejíček do koupele\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dětské mýdlo nebo koupací gel\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Olejíček na mazání dětské pokožky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Líh 60% na dezinfekci pupku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém proti opruzeninám\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ochranný krém proti chladu a větru\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Opalovací krém s vysokým faktorem\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kojení\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks bavlněné kojící podprsenky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Tampony do podprsenky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Noční košile pro kojící ženy\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Odsávačka mateřského mléka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Nádoby na uskladnění mateřského mléka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém na popraskané bradavky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kojící polštář\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Větší šála pro soukromí při kojené mimo domov\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bryndák\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70 cm při ublinknutí, na otření úst\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krmení z lahvičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Stabilní jídelní židlička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"6 ks Kojenecká lahev\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"6 ks Savičky k lahvi\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Sterilizátor kojeneckých lahví\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ohřívačka mléka a stravy\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kartáč na čištění lahví\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bryndák\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Spánek v postýlce\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Dřevěná postýlka s nastavitelnou výškou roštu\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kvalitní matrace do postýlky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Matracový chránič\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"3 ks Nepromokavé prostěradlo\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Peřinka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Mantinel do postýlky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks Povlečení\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70 cm na podložení hlavičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Spací vak\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zavinovačka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Polohovací válečky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Elektronické chůvičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Monitor dechu\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Košík, kolébka či lehačka na položení miminka přes den\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kolotoč na postýlku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Noční světýlko\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hračka do postýlky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dudlíky (šidítka)\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Přeprava miminka\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Hluboký či kombinovaný kočárek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Přebalovací taška ke kočárku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hračka na boudičku kočárku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Síťka proti hmyzu\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Sluneční clona\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Pláštěnka na kočárek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Nánožník\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Rukávník - zateplený návlek na rukojeť kočárku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Cestovní postýlka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Fusak\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Teplejší a lehčí deka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Chůvičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Autosedačka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krycí potah na sedadlo vozidla\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hračka na autosedačku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zpětné zrcátko do auta\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zavinovačka či fusak do autosedačky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Šátek na nošení, nosítko\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dudlík s krytem\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Řetízek na dudlík\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Termoska nebo termo obal\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ostatní\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Jemný dětský prací prášek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kniha moderních poznatků o významu správné manipulace s novorozencem a malým dítětem\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hrací deka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ergonomicky tvarované chrastítko\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Bezpečnost\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Záslepky do zásuvek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Chrániče rohů nábytku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Uzávěry nábytkových dvířek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zarážky k zajištění oken\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zarážky na dveře\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zábrana ke schodišti\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Lékárnička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Digitální teploměr\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Odsávačka hlenů na vysavač\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Mořská voda ve spreji\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kapičky proti nadýmání\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém nebo olej na bříško proti nadýmání\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Rektální gumová trubička proti nadýmání\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Eukalyptový sprej na čištění vzduchu v období nachlazení\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Borová voda\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"60% líh na dezinfekci pupíku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Buničité čtverečky na dezinfekci pupíku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dětské léky na snížení teploty\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Probiotické kapky proti kojeneckým kolikám\",\"checked\":false}\n" +
                    "\t\t\t\n" +
                    "\t]}\t\t\n" +
                    "]\t\t\t"
            // This is the final value shoppingList holds once the init block ends, and it is what
            // every caller reads. Its groups and item order define positions for any consumer that
            // tracks items by index. Inserting or reordering entries shifts those positions, while
            // editing a text in place keeps them. The trailing "\t\t\t\n" line before the last
            // "]}" adds only whitespace after the final item, so the array still ends without a
            // dangling comma. The string closes with "]" followed by tabs, which standard JSON
            // parsers accept as trailing whitespace.
            shoppingList = "[\t\t\t\n" +
                    "\t{\t\"groupName\":\"Oblečení\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"5-7 ks Bavlněné kojenecké body se spodním zapínáním velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"4-6 ks Dětské dupačky se spodním rozepínáním velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"4-5 ks Overal na spaní velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks Bavlněný kabátek, mikina nebo svetřík velikost 56 - 62\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks Bavlněná čepička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 pár Bavlněné rukavičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 páry Bavlněné ponožky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"3 ks Punčocháče\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 ks Zimní čepička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 pár Zimní rukavičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 ks Zimní kombinéza s rukavičkami\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"1 ks Rychlozavinovačka celoroční do autosedačky\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Přebalování\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Přebalovací pult nebo komoda\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Přebalovací podložka na pult\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Jednorázové přebalovací podložky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Jednorázové pleny nebo látkové pleny\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70cm na podložení, otření atp.\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Vlhčené ubrousky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Odpadkový koš na použité pleny\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Igelitové sáčky na použité pleny\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém proti opruzeninám\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Koupání a kosmetika\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Vanička nebo koupací kyblík\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Stojánek na vaničku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Lehátko do vaničky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Koupací teploměr\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks žínek nebo měkká houba\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"3-4 ks Bavlněné nebo bambusové osušky 100x100 cm\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dětský kartáč na vlasy\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Buničité čtverečky nebo anatomické vatové tyčinky na čištění uší, nosíku a pupíku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Nůžky na nehty s kulatou špičkou\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Olejíček do koupele\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dětské mýdlo nebo koupací gel\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Olejíček na mazání dětské pokožky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Líh 60% na dezinfekci pupku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém proti opruzeninám\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ochranný krém proti chladu a větru\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Opalovací krém s vysokým faktorem\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kojení\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks bavlněné kojící podprsenky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Tampony do podprsenky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Noční košile pro kojící ženy\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Odsávačka mateřského mléka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Nádoby na uskladnění mateřského mléka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém na popraskané bradavky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kojící polštář\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Větší šála pro soukromí při kojené mimo domov\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bryndák\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70 cm při ublinknutí, na otření úst\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krmení z lahvičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Stabilní jídelní židlička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"6 ks Kojenecká lahev\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"6 ks Savičky k lahvi\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Sterilizátor kojeneckých lahví\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ohřívačka mléka a stravy\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kartáč na čištění lahví\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bryndák\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Spánek v postýlce\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Dřevěná postýlka s nastavitelnou výškou roštu\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kvalitní matrace do postýlky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Matracový chránič\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"3 ks Nepromokavé prostěradlo\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Peřinka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Mantinel do postýlky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"2 ks Povlečení\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70 cm na podložení hlavičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Spací vak\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zavinovačka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Polohovací válečky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Elektronické chůvičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Monitor dechu\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Košík, kolébka či lehačka na položení miminka přes den\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kolotoč na postýlku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Noční světýlko\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hračka do postýlky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dudlíky (šidítka)\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Přeprava miminka\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Hluboký či kombinovaný kočárek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Přebalovací taška ke kočárku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Bavlněné pleny 70x70\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hračka na boudičku kočárku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Síťka proti hmyzu\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Sluneční clona\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Pláštěnka na kočárek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Nánožník\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Rukávník - zateplený návlek na rukojeť kočárku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Cestovní postýlka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Fusak\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Teplejší a lehčí deka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Chůvičky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Autosedačka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krycí potah na sedadlo vozidla\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hračka na autosedačku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zpětné zrcátko do auta\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zavinovačka či fusak do autosedačky\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Šátek na nošení, nosítko\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dudlík s krytem\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Řetízek na dudlík\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Termoska nebo termo obal\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ostatní\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Jemný dětský prací prášek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kniha moderních poznatků o významu správné manipulace s novorozencem a malým dítětem\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Hrací deka\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Ergonomicky tvarované chrastítko\",\"checked\":false}\n" +
                    "\t]},{\t\"groupName\":\"Bezpečnost\",\"items\":[\t\n" +
                    "\t\t\t{\"text\":\"Záslepky do zásuvek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Chrániče rohů nábytku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Uzávěry nábytkových dvířek\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zarážky k zajištění oken\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zarážky na dveře\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Zábrana ke schodišti\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Lékárnička\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Digitální teploměr\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Odsávačka hlenů na vysavač\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Mořská voda ve spreji\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Kapičky proti nadýmání\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Krém nebo olej na bříško proti nadýmání\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Rektální gumová trubička proti nadýmání\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Eukalyptový sprej na čištění vzduchu v období nachlazení\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Borová voda\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"60% líh na dezinfekci pupíku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Buničité čtverečky na dezinfekci pupíku\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Dětské léky na snížení teploty\",\"checked\":false},\n" +
                    "\t\t\t{\"text\":\"Probiotické kapky proti kojeneckým kolikám\",\"checked\":false}\n" +
                    "\t\t\t\n" +
                    "\t]}\t\t\n" +
                    "]\t\t\t"
        }
    }
}

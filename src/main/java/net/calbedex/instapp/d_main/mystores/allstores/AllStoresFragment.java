/*
 * Shows a paged list of stores, filtered by country and city. onCreateView calls getLatlong, which
 * reads the device position after a delay, looks up its country on a worker thread and picks a
 * country code. webService then installs a fresh adapter wrapped in an endless adapter; its
 * load-more callback asks WebInteractor for the next page, using the current row count as the
 * offset. Pages arrive in onSuccess(AllStoresResponse), which appends the rows and tells the
 * endless adapter whether to keep asking, while onError stops it. The country and city spinners
 * feed selectedCountry and citiesCode into the same webService path, and tapping a row opens the
 * store details screen.
 */
package net.calbedex.instapp.d_main.mystores.allstores;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.ProgressEndlessAdapter;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.all_cities.AllCitiesResponse;
import net.calbedex.instapp.base.web.all_cities.OnAllCitiesFinishedListener;
import net.calbedex.instapp.base.web.all_store.AllStoresResponse;
import net.calbedex.instapp.base.web.all_store.OnAllStoreFinishedListener;
import net.calbedex.instapp.base.web.all_store.StoreDataObj;
import net.calbedex.instapp.d_main.MainActivity;
import net.calbedex.instapp.d_main.home.store.HomeStoreActivity;
import net.calbedex.instapp.d_main.mystores.detail_screen.MainStoreDetailsActivity;
import net.calbedex.instapp.gps.CheckGPS;
import net.calbedex.instapp.gps.GPSTracker;

/**
 * The one instance is the callback target for its own requests: store pages, city lists, errors
 * and row clicks all come back here. That makes adapter, size and endlessRecyclerViewAdapter state
 * shared between those callbacks, and each callback expects webService to have set the adapters
 * first.
 */
public class AllStoresFragment extends BaseFragment implements OnAllStoreFinishedListener, OnErrorListener, AllStoresRecyclerViewAdapter.RecyclerViewClickListener, OnAllCitiesFinishedListener {

    /**
     * Tag for the verbose load-more logs written in webService.
     */
    private static final String TAG = AllStoresFragment.class.getSimpleName();
    /**
     * Static and public, so the code picked from the device location stays set for later instances
     * in the same process. "236" matches the US entry of countriesCode, and it is also what
     * getLatlong falls back to when the country is not Canada.
     */
    public static String COUNTRY_CODE="236";


    /**
     * The platform recreates fragments through their public no-argument constructor, so this one
     * must exist and take no state.
     */
    public AllStoresFragment() {
    }

    /**
     * Inner adapter that holds the store rows. webService replaces it on each call. Its item count
     * is both the offset sent for the next page and the position where new rows are appended.
     */
    AllStoresRecyclerViewAdapter adapter;


    /**
     * Row that holds the two spinners; spinnerData makes it visible.
     */
    @InjectView(R.id.filter_layout)
    LinearLayout filter_layout;

    /**
     * Its positions index both countries and countriesCode.
     */
    @InjectView(R.id.spinCountries)
    public Spinner spinCountries;

    /**
     * Its positions index citiesCode, which onSuccess(AllCitiesResponse) fills to match the
     * spinner's items.
     */
    @InjectView(R.id.spinCities)
    public Spinner spinCities;


    /**
     * A new WebInteractorImpl is made for each request, so this field holds only the most recent
     * one.
     */
    WebInteractor webInteractor;
    /**
     * Country code chosen in the country spinner, "" until a choice is made. The city spinner's
     * listener sends it with the chosen city code.
     */
    String selectedCountry = "";
    /**
     * Row count after the last store page, reset to 0 when a city is chosen. onError uses it to
     * decide whether the empty view shows, so an error before any rows arrive leaves the empty
     * view visible.
     */
    int size = 0;

    @InjectView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Placeholder shown when the list has no rows.
     */
    @InjectView(R.id.empty)
    View empty;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * Rebuilt from the static cities list on every non-empty city response.
     */
    ArrayAdapter<String> dataAdapter_cities;
    ArrayAdapter<String> dataAdapter_countries;

    /**
     * Parallel to countries: index 0 is "Canada" with "40", and index 1 is "US" with "236".
     * Reordering one array without the other sends the wrong code.
     */
    private static final String[] countriesCode = new String[]{

            "40",
            "236",

    };


    /**
     * Labels shown in spinCountries, in the same order as countriesCode.
     */
    private static final String[] countries = new String[]{

            "Canada",
            "US",

    };

    /**
     * Static, so every instance shares one list. onSuccess(AllCitiesResponse) clears it and
     * refills it with "All" first, followed by the server's city names.
     */
    private static final ArrayList cities = new ArrayList<>();

    private static final String[] canadaCities = new String[]{
            "All",
            "100 Mile House",
            "Abbotsford",
            "Acton",
            "Ailsa Craig",
            "Airdrie",
            "Ajax",
            "Akwesasne",
            "Alberton",
            "Alert Bay",
            "Alexandria",
            "Alfred",
            "Alix",
            "Allardville",
            "Allenford",
            "Alliston",
            "Alma",
            "Almonte",
            "Altona",
            "Amherst",
            "Amherstburg",
            "Amos",
            "Amqui",
            "Ancaster",
            "Ange-Gardien",
            "Angus",
            "Anjou",
            "Annapolis Royal",
            "Antigonish",
            "Apsley",
            "Arborg",
            "Arichat",
            "Arkona",
            "Armstrong",
            "Arnolds Cove",
            "Arnprior",
            "Arthur",
            "Asbestos",
            "Ashern",
            "Assiniboia",
            "Athabasca",
            "Atholville",
            "Atikokan",
            "Atwood",
            "Aurora",
            "Aylmer",
            "Ayr",
            "Baie-Comeau",
            "Bancroft",
            "Banff",
            "Barraute",
            "Barrhead",
            "Barrie",
            "Barriere",
            "Barrington Passage",
            "Barrys Bay",
            "Bashaw",
            "Bath",
            "Bathurst",
            "Bay Roberts",
            "Beauceville",
            "Beauport",
            "Beausejour",
            "Beaverlodge",
            "Becancour",
            "Bedford",
            "Belle River",
            "Belleville",
            "Beloeil",
            "Bengough",
            "Biggar",
            "Binbrook",
            "Binscarth",
            "Birtle",
            "Black Diamond",
            "Blainville",
            "Blenheim",
            "Blind River",
            "Bobcaygeon",
            "Boisbriand",
            "Boissevain",
            "Bolton",
            "Bonaventure",
            "Bon-Conseil",
            "Bonnyville",
            "Boucherville",
            "Bouctouche",
            "Bowmanville",
            "Bracebridge",
            "Bradford",
            "Brampton",
            "Brandon",
            "Brantford",
            "Breton",
            "Bridgetown",
            "Bridgewater",
            "Brockville",
            "Bromont",
            "Brooks",
            "Brossard",
            "Burlington",
            "Burnaby",
            "Burns Lake",
            "Busby",
            "Cabano",
            "Caledonia",
            "Calgary",
            "Calmar",
            "Cambridge",
            "Campbell River",
            "Campbellford",
            "Camrose",
            "Candiac",
            "Canmore",
            "Canora",
            "Cap-Aux-Meules",
            "Carberry",
            "Carbonear",
            "Cardston",
            "Carleton",
            "Carleton Place",
            "Carlyle",
            "Carman",
            "Carnduff",
            "Carstairs",
            "Cartwright",
            "Casselman",
            "Castlegar",
            "Causapscal",
            "Chandler",
            "Channel-Port Aux Basques",
            "Chapleau",
            "Charlemagne",
            "Charlesbourg",
            "Charlottetown",
            "Chase",
            "Chateauguay",
            "Chatham",
            "Chelmsford",
            "Chesley",
            "Chetwynd",
            "Chibougamau",
            "Chicoutimi",
            "Chilliwack",
            "Christina Lake",
            "Churchill",
            "Clarenville",
            "Claresholm",
            "Clearwater",
            "Clinton",
            "Cloridorme",
            "Cloyne",
            "Coaticook",
            "Cobble Hill",
            "Coboconk",
            "Cobourg",
            "Cocagne",
            "Cochrane",
            "Cold Lake",
            "Coldbrook",
            "Collingwood",
            "Conception Bay South",
            "Concord",
            "Contrecoeur",
            "Cookshire",
            "Cookstown",
            "Cookville",
            "Coquitlam",
            "Corner Brook",
            "Cornwall",
            "Courtenay",
            "Cowansville",
            "Cranbrook",
            "Creston",
            "Dartmouth",
            "Dauphin",
            "Dawson City",
            "Dawson Creek",
            "Delburne",
            "Delhi",
            "Delson",
            "Delta",
            "Devon",
            "Dieppe",
            "Digby",
            "Dolbeau-Mistassini",
            "Dollard-Des Ormeaux",
            "Donnacona",
            "Dorval",
            "Douglas",
            "Downsview",
            "Drayton Valley",
            "Drumheller",
            "Drummondville",
            "Dryden",
            "Duncan",
            "Dundas",
            "Dunham",
            "Dunnville",
            "Dutton",
            "East Broughton",
            "East Gwillimbury",
            "East York",
            "Eckville",
            "Edmonton",
            "Edmundston",
            "Edson",
            "Elk Point",
            "Elliot Lake",
            "Elmsdale",
            "Elora",
            "Embrun",
            "Emerson",
            "Entrelacs",
            "Erickson",
            "Erinsville",
            "Espanola",
            "Essex",
            "Esterhazy",
            "Estevan",
            "Eston",
            "Etobicoke",
            "Evansburg",
            "Exeter",
            "Fairview",
            "Falher",
            "Farnham",
            "Fenelon Falls",
            "Fergus",
            "Ferme-Neuve",
            "Fermont",
            "Fernie",
            "Fisher Branch",
            "Flesherton",
            "Flin Flon",
            "Florence",
            "Florenceville-Bristol",
            "Foam Lake",
            "Forest",
            "Forestburg",
            "Fort Erie",
            "Fort Frances",
            "Fort Macleod",
            "Fort Mcmurray",
            "Fort Qu'appelle",
            "Fort Saskatchewan",
            "Fort Smith",
            "Fort St. James",
            "Fort St. John",
            "Fortune",
            "Fox Creek",
            "Fraser Lake",
            "Fredericton",
            "Frelighsburg",
            "Gabriola",
            "Gananoque",
            "Gander",
            "Gaspe",
            "Gatineau",
            "Georgetown",
            "Gibbons",
            "Gibsons",
            "Gillam",
            "Gimli",
            "Gladstone",
            "Glenboro",
            "Gloucester",
            "Goderich",
            "Gold River",
            "Golden",
            "Gore Bay",
            "Goulds",
            "Granby",
            "Grand Bank",
            "Grand Bend",
            "Grand Falls",
            "Grand Falls-Windsor",
            "Grand Forks",
            "Grand Manan",
            "Grande Cache",
            "Grande Prairie",
            "Grand-Mere",
            "Grandview",
            "Gravelbourg",
            "Gravenhurst",
            "Greenfield Park",
            "Greenwood",
            "Grenfell",
            "Grimsby",
            "Guelph",
            "Haliburton",
            "Halifax",
            "Hamilton",
            "Hamiota",
            "Hammond",
            "Hanmer",
            "Hanna",
            "Hanover",
            "Hartland",
            "Hartney",
            "Hawkesbury",
            "Hay River",
            "Hearst",
            "Hearts Desire",
            "Hemmingford",
            "High Level",
            "High Prairie",
            "High River",
            "Hinton",
            "Hope",
            "Houston",
            "Hudson Bay",
            "Hudson's Hope",
            "Humboldt",
            "Huntingdon",
            "Huntsville",
            "Ingersoll",
            "Ingonish",
            "Innisfail",
            "Innisfil",
            "Inuvik",
            "Invermere",
            "Iroquois Falls",
            "Ituna",
            "Jasper",
            "Joliette",
            "Jonquiere",
            "Kamloops",
            "Kanata",
            "Kapuskasing",
            "Kaslo",
            "Kedgwick",
            "Kelowna",
            "Kemptville",
            "Kenora",
            "Kerrobert",
            "Keswick",
            "Killarney",
            "Kimberley",
            "Kincardine",
            "Kindersley",
            "Kingston",
            "Kingsville",
            "Kirkland",
            "Kirkland Lake",
            "Kitchener",
            "Kitimat",
            "Knowlton",
            "La Baie",
            "La Broquerie",
            "La Crete",
            "La Dore",
            "La Malbaie",
            "La Pocatiere",
            "La Prairie",
            "La Ronge",
            "La Sarre",
            "La Tuque",
            "Labrador City",
            "Lac Du Bonnet",
            "Lac La Biche",
            "Lachine",
            "Lachute",
            "Lac-Megantic",
            "Lacolle",
            "Lacombe",
            "Ladysmith",
            "Lake Cowichan",
            "Lakefield",
            "Lamont",
            "Lancienne-Lorette",
            "L'ancienne-Lorette",
            "Langley",
            "Lasalle",
            "L'ascension-De-Notre-Seigneur",
            "Laurier-Station",
            "Laval",
            "Laval-Ouest",
            "Lavaltrie",
            "Leader",
            "Leamington",
            "Lebel-Sur-Quevillon",
            "Leduc",
            "Les Cedres",
            "Lethbridge",
            "Levis",
            "Lewisporte",
            "Lindsay",
            "L'islet",
            "Listowel",
            "Little Current",
            "Lively",
            "Liverpool",
            "Lloydminster",
            "Logan Lake",
            "London",
            "Lone Butte",
            "Longlac",
            "Longueuil",
            "Loon Lake",
            "Louiseville",
            "Lower Sackville",
            "Lucknow",
            "Lundar",
            "Lynn Lake",
            "Macgregor",
            "Mackenzie",
            "Macklin",
            "Madeira Park",
            "Magog",
            "Malartic",
            "Maniwaki",
            "Manning",
            "Mansonville",
            "Maple",
            "Maple Creek",
            "Maple Ridge",
            "Marathon",
            "Marieville",
            "Markham",
            "Marystown",
            "Mascouche",
            "Masset",
            "Massey",
            "Matagami",
            "Matane",
            "Mayne",
            "Mcbride",
            "Mccreary",
            "Meadow Lake",
            "Meaford",
            "Medicine Hat",
            "Melfort",
            "Melita",
            "Melocheville",
            "Melville",
            "Merritt",
            "Middleton",
            "Midland",
            "Milton",
            "Minden",
            "Minnedosa",
            "Mirabel",
            "Miramichi",
            "Mission",
            "Mississauga",
            "Mitchell",
            "Moncton",
            "Montague",
            "Mont-Joli",
            "Mont-Laurier",
            "Mont-Louis",
            "Montmagny",
            "Montreal",
            "Montreal-Nord",
            "Mont-Royal",
            "Mont-Tremblant",
            "Moose Jaw",
            "Moosomin",
            "Moosonee",
            "Morden",
            "Morris",
            "Morrisburg",
            "Mount Forest",
            "Mount Pearl",
            "Nanaimo",
            "Napanee",
            "Neepawa",
            "Nelson",
            "Nelson-Miramichi",
            "Nepean",
            "New Denver",
            "New Germany",
            "New Glasgow",
            "New Hazelton",
            "New Minas",
            "New Westminster",
            "Newcastle",
            "Newmarket",
            "Newport",
            "New-Richmond",
            "Niagara Falls",
            "Nicolet",
            "Nipawin",
            "Nipigon",
            "Niverville",
            "Noelville",
            "Nokomis",
            "Normandin",
            "Norquay",
            "North Battleford",
            "North Bay",
            "North Rustico",
            "North Sydney",
            "North Vancouver",
            "North York",
            "Notre-Dame-Des-Prairies",
            "Notre-Dame-Du-Mont-Carmel",
            "Oakville",
            "Okotoks",
            "Olds",
            "O'leary",
            "Oliver",
            "Onoway",
            "Orangeville",
            "Orillia",
            "Orleans",
            "Ormstown",
            "Oromocto",
            "Oshawa",
            "Osoyoos",
            "Ottawa",
            "Owen Sound",
            "Oyen",
            "Parksville",
            "Parry Sound",
            "Paspebiac",
            "Peace River",
            "Pemberton",
            "Pembroke",
            "Penticton",
            "Perth",
            "Petawawa",
            "Peterborough",
            "Pickering",
            "Picton",
            "Pierrefonds",
            "Pincher Creek",
            "Pincourt",
            "Pine Falls",
            "Pitt Meadows",
            "Pointe Aux Roches",
            "Pointe-Aux-Trembles",
            "Pointe-Claire",
            "Ponoka",
            "Ponteix",
            "Port Alberni",
            "Port Colborne",
            "Port Coquitlam",
            "Port Elgin",
            "Port Hardy",
            "Port Hawkesbury",
            "Port Hope",
            "Port Mcneill",
            "Port Perry",
            "Port Rowan",
            "Portage La Prairie",
            "Port-Cartier",
            "Port-Daniel",
            "Powell River",
            "Preeceville",
            "Prescott",
            "Prince Albert",
            "Prince George",
            "Prince Rupert",
            "Princeton",
            "Provost",
            "Qualicum Beach",
            "Quebec",
            "Queen Charlotte",
            "Quesnel",
            "Radville",
            "Rainbow Lake",
            "Rawdon",
            "Red Deer",
            "Red Deer County",
            "Red Lake",
            "Redvers",
            "Redwater",
            "Regina",
            "Renfrew",
            "Repentigny",
            "Reston",
            "Revelstoke",
            "Rexdale",
            "Richer",
            "Richmond",
            "Richmond Hill",
            "Ridgeway",
            "Rigaud",
            "Rimbey",
            "Rimouski",
            "Riverton",
            "Riverview",
            "Riviere-Du-Loup",
            "Riviere-Rouge",
            "Roberval",
            "Roblin",
            "Rocanville",
            "Rock Creek",
            "Rockglen",
            "Rockland",
            "Rocky Mountain House",
            "Rocky View",
            "Rose Valley",
            "Rosemere",
            "Rosenort",
            "Rossland",
            "Rothesay",
            "Rouyn-Noranda",
            "Roxton Falls",
            "Russell",
            "Saanich",
            "Sacre-Coeur-Saguenay",
            "Saint John",
            "Saint Romuald",
            "Saint-Agapit",
            "Saint-Alexis-De-Matapedia",
            "Saint-Andre-Avellin",
            "Saint-Anselme",
            "Saint-Apollinaire",
            "Saint-Augustin-De-Desmaures",
            "Saint-Basile",
            "Saint-Bruno",
            "Saint-Bruno-De-Montarville",
            "Saint-Camille-De-Bellechasse",
            "Saint-Cesaire",
            "Saint-Christophe-D'arthabaska",
            "Saint-Constant",
            "Saint-Cyrille-De-Wendover",
            "Saint-Denis-De-Brompton",
            "Sainte-Adele",
            "Sainte-Agathe-Des-Monts",
            "Sainte-Anne-Des-Monts",
            "Sainte-Croix",
            "Sainte-Foy",
            "Sainte-Julie",
            "Sainte-Justine",
            "Saint-Elzear",
            "Sainte-Marie",
            "Sainte-Monique-Lac-Saint-Jean",
            "Sainte-Perpetue-De-L'islet",
            "Saint-Ephrem-De-Beauce",
            "Sainte-Therese",
            "Saint-Eustache",
            "Saint-Felicien",
            "Saint-Francois-De-Madawaska",
            "Saint-Gabriel",
            "Saint-Gabriel-De-Brandon",
            "Saint-Georges-De-Beauce",
            "Saint-Georges-De-Windsor",
            "Saint-Henri",
            "Saint-Hippolyte",
            "Saint-Honore-De-Shenley",
            "Saint-Hubert",
            "Saint-Hyacinthe",
            "Saint-Jean-Sur-Richelieu",
            "Saint-Jerome",
            "Saint-Lambert",
            "Saint-Lambert-De-Lauzon",
            "Saint-Laurent",
            "Saint-Leonard",
            "Saint-Marc-Des-Carrieres",
            "Saint-Michel-Des-Saints",
            "Saint-Narcisse-De-Beaurivage",
            "Saint-Odilon",
            "Saint-Pamphile",
            "Saint-Pascal",
            "Saint-Pie",
            "Saint-Polycarpe",
            "Saint-Quentin",
            "Saint-Raphael",
            "Saint-Raymond",
            "Saint-Remi",
            "Saint-Roch-De-L'achigan",
            "Saint-Roch-De-Richelieu",
            "Saint-Sauveur",
            "Saint-Simeon-De-Bonaventure",
            "Saint-Tite",
            "Saint-Zenon",
            "Salaberry-De-Valleyfield",
            "Salmon Arm",
            "Salt Spring Island",
            "Sarnia",
            "Saskatoon",
            "Saulnierville",
            "Sault Ste. Marie",
            "Scarborough",
            "Schomberg",
            "Schreiber",
            "Scott",
            "Seaforth",
            "Sechelt",
            "Selkirk",
            "Senneterre",
            "Sept-Iles",
            "Sexsmith",
            "Shaunavon",
            "Shawinigan",
            "Shawville",
            "Shediac",
            "Shelburne",
            "Sherbrooke",
            "Sherwood Park",
            "Sidney",
            "Simcoe",
            "Slave Lake",
            "Smithers",
            "Smiths Falls",
            "Snow Lake",
            "Sooke",
            "Sorel-Tracy",
            "Sorrento",
            "Souris",
            "South Surrey",
            "Southampton",
            "Spiritwood",
            "Springdale",
            "Spruce Grove",
            "Squamish",
            "St. Albert",
            "St. Catharines",
            "St. Johns",
            "St. Malo",
            "St. Marys",
            "St. Paul",
            "St. Stephen",
            "St. Thomas",
            "Stanstead",
            "Ste. Anne",
            "Ste. Rose Du Lac",
            "Steinbach",
            "Stephenville",
            "Stettler",
            "Stewart",
            "Stirling",
            "Stittsville",
            "Stonewall",
            "Stony Plain",
            "Stouffville",
            "Stratford",
            "Strathmore",
            "Strathroy",
            "Sturgeon Falls",
            "Sudbury",
            "Summerland",
            "Summerside",
            "Surrey",
            "Sussex",
            "Swan River",
            "Swift Current",
            "Sydney",
            "Sydney Mines",
            "Sylvan Lake",
            "Taber",
            "Tantallon",
            "Tecumseh",
            "Temiskaming Shores",
            "Terrace",
            "Terrebonne",
            "Teulon",
            "The Pas",
            "Thetford-Mines",
            "Thompson",
            "Thorhild",
            "Thornhill",
            "Thorsby",
            "Three Hills",
            "Thunder Bay",
            "Tilbury",
            "Tillsonburg",
            "Timmins",
            "Tisdale",
            "Tofield",
            "Toronto",
            "Tracadie-Sheila",
            "Trail",
            "Transcona",
            "Trent Hills",
            "Trenton",
            "Trois-Rivieres",
            "Truro",
            "Tsawwassen",
            "Tumbler Ridge",
            "Twillingate",
            "Unity",
            "Upper Tantallon",
            "Uxbridge",
            "Val Caron",
            "Valcourt",
            "Val-Des-Monts",
            "Val-D'or",
            "Vallee-Jonction",
            "Valleyview",
            "Vancouver",
            "Vanderhoof",
            "Varennes",
            "Vaudreuil-Dorion",
            "Vaughan",
            "Vauxhall",
            "Vegreville",
            "Verdun",
            "Vermilion",
            "Vernon",
            "Verona",
            "Victoria",
            "Victoriaville",
            "Viking",
            "Vilna",
            "Virden",
            "Vulcan",
            "Wabush",
            "Wahnapitae",
            "Wainfleet",
            "Wainwright",
            "Wakaw",
            "Wakefield",
            "Walkerton",
            "Wallaceburg",
            "Warwick",
            "Wasaga Beach",
            "Waterdown",
            "Waterloo",
            "Waterville",
            "Watford",
            "Watrous",
            "Watson Lake",
            "Wawa",
            "Welland",
            "West Vancouver",
            "Westbank",
            "Westlock",
            "Wetaskiwin",
            "Weyburn",
            "Whistler",
            "Whitby",
            "White Fox",
            "White Rock",
            "Whitecourt",
            "Whitehorse",
            "Wickham",
            "Wikwemikong",
            "Williams Lake",
            "Windsor",
            "Wingham",
            "Winkler",
            "Winnipeg",
            "Winnipeg Beach",
            "Winnipegosis",
            "Woodbridge",
            "Woodstock",
            "Wynyard",
            "Yarmouth",
            "Yellowknife",
            "York",
            "Yorkton",
            "Zurich"
    };


    /**
     * Maps a city spinner position to the city id sent to the server. Slot 0 holds "0" for "All",
     * and slot i+1 holds the id of the i-th city in the last city response. It is static, so it is
     * shared like cities.
     */
    private static final String[] citiesCode = new String[9999];






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_all_stores, container, false);
        // Must run before getLatlong. On the GPS-off and exception paths webService runs at once,
        // and it uses recyclerView and progressBar.
        ButterKnife.inject(this, rootView);
        // Starts the first load; every path through getLatlong ends in webService while the
        // fragment is attached, so the list always gets an adapter.
        getLatlong();
        // Shows the inline spinner while the location lookup and the first page are pending;
        // webService hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // The empty view stays hidden until a store page or an error reports zero rows.
        empty.setVisibility(View.GONE);
        // Without this call onCreateOptionsMenu would not run, and the search item would not
        // appear.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Resets the list for one city and country filter. It sends no request itself: the first page,
     * like every later one, is asked for through onLoadMoreRequested. The endless adapter calls
     * that with offset "0", because the new inner adapter starts empty. Both codes are captured by
     * the listener, so every page of this list uses the same filter until webService runs again.
     */
    private void webService(final String cityCode,final String countryCode) {

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A fresh list always starts at the top.
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        // Item changes do not change the RecyclerView's own size, so it can skip re-measuring
        // itself when rows are added.
        recyclerView.setHasFixedSize(true);
        // A new empty adapter drops the rows of the previous filter, so offsets start again from
        // 0.
        adapter = new AllStoresRecyclerViewAdapter(getActivity(), new ArrayList<StoreDataObj>(), this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // From here on, paging progress is shown by the endless adapter's own loading row and by
        // the host's progress.
        progressBar.setVisibility(View.GONE);


        // Wraps the inner adapter with a loading row at the end. The listener is the only place in
        // this class that requests store pages.
        endlessRecyclerViewAdapter = new ProgressEndlessAdapter(getActivity(), adapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.v(TAG, "onLoadMoreRequested()");
                // Logs the offset the next request will use.
                Log.v(TAG, "Last Position: " + adapter.getItemCount());
                webInteractor = new WebInteractorImpl(getActivity(), AllStoresFragment.this);
                // The offset is the number of rows already shown. After two pages of 10 rows,
                // getItemCount() is 20, so the request asks from "20". The reply comes back to
                // onSuccess or onError on this fragment.
                webInteractor.allStore(String.valueOf(adapter.getItemCount()), cityCode,countryCode, AllStoresFragment.this);

            }
        });
        // Setting the wrapper rather than the inner adapter is what makes paging start.
        recyclerView.setAdapter(endlessRecyclerViewAdapter);
    }
    /**
     * Null until the first webService call. onSuccess and onError call onDataReady on it, so they
     * depend on webService having run.
     */
    EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;


    /**
     * Wires the country and city spinners and shows their row. Choosing a country fetches its
     * cities; choosing a city reloads the store list for that city and the chosen country.
     */
    private void spinnerData() {
        filter_layout.setVisibility(View.VISIBLE);

        // The city listener is set before the country adapter, so it is in place by the time a
        // city list arrives and sets spinCities' adapter.
        spinCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets the count so an error on the new list shows the empty view instead of
                // relying on the old list's rows.
                size=0;
                // The position indexes citiesCode. For a response with cities A (id 12) and B (id
                // 7), the spinner shows All, A, B, and citiesCode starts "0", "12", "7". Choosing
                // B, at position 2, sends "7"; choosing All sends "0".
                webService(citiesCode[position]+"",selectedCountry);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Uses the app's own spinner row layouts for the closed and open states.
        dataAdapter_countries = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, countries);
        dataAdapter_countries.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinCountries.setAdapter(dataAdapter_countries);
        // Selecting a country only fetches its cities; the store list is reloaded when a city is
        // chosen.
        spinCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Stored so the city listener can pair the city code with this country.
               selectedCountry =countriesCode[position];
                webInteractor = new WebInteractorImpl(getActivity(), AllStoresFragment.this);
                // The reply arrives in onSuccess(AllCitiesResponse) on this fragment.
                webInteractor.allCities(countriesCode[position], AllStoresFragment.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Adds the stores menu, which holds the search item, to the host's toolbar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stores, menu);
    }

    /**
     * The search item is consumed here (true); any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.search:
                // A Handler made here posts to the main thread, because menu callbacks run on the
                // main thread.
                final Handler handler = new Handler();
                // The search view opens 2000 ms after the tap. If the fragment is detached by
                // then, getActivity() is null, both instanceof tests fail and nothing happens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() instanceof MainActivity) {
                            // MainActivity also gets its current toolbar title, and a section
                            // label, along with the shared search tag.
                            String title = ((MainActivity) getActivity()).getToolbarTitle();
                            ((MainActivity) getActivity()).displaySearchView(title, true, item, "tag_search_all_stores", "Stores");
                        } else if (getActivity() instanceof HomeStoreActivity) {
                            ((HomeStoreActivity) getActivity()).displaySearchView(true, item, "tag_search_all_stores");
                        }
                    }
                }, 2000);
                break;
            default:
                // Other items, such as home or up, keep the default handling.
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // recyclerView is already bound, because onCreateView runs before onActivityCreated.
        super.onActivityCreated(bundle);
        recyclerView.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        // Returning false lets touch events go on to the rows, so the adapter's
                        // click listener still receives taps.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean b) {
                    }
                }
        );
    }

    /**
     * Appends one page of stores. For 20 rows shown and a page of 10, size becomes 30 and the new
     * rows go to positions 20 to 29. An empty first page leaves size at 0, so the empty view
     * shows.
     */
    @Override
    public void onSuccess(AllStoresResponse response) {
        size = adapter.getItemCount() + response.listStoreDataObj.size();

        // Read once before the loop, because each addData call raises the count.
        int lastPosition = adapter.getItemCount();

        for (int i = 0; i < response.listStoreDataObj.size(); i++) {
            // Passes the explicit target position, so rows keep the server's order after the
            // existing ones.
            adapter.addData(response.listStoreDataObj.get(i), lastPosition + i);
        }

        // Refreshes the inner adapter after all rows are added, rather than after each one.
        adapter.notifyDataSetChanged();
        // A page with rows lets the endless adapter ask for another page; an empty page stops it.
        endlessRecyclerViewAdapter.onDataReady(response.listStoreDataObj.size() > 0);

        // Rows from earlier pages keep the empty view hidden even when this page adds none.
        if (size > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }

        // Clears the host's progress indicator, whichever host it is.
        hideMainProgress();
    }

    /**
     * Handles a failed request. It stops further paging and shows the empty view only when no rows
     * have loaded.
     */
    @Override
    public void onError(VolleyError volleyError) {
        hideMainProgress();

        // false stops the endless adapter from asking for another page. Paging starts again only
        // when webService builds a new list.
        endlessRecyclerViewAdapter.onDataReady(false);

        // size still holds the count from the last successful page, or 0 after a reset, so rows
        // already shown keep the empty view hidden.
        if (size > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The position is in the inner adapter's terms, and the row is read from it. Its id and name
     * go to the details screen under the keys that screen reads.
     */
    @Override
    public void onItemClick(View v, int position) {
        StoreDataObj store = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), MainStoreDetailsActivity.class);
        intent.putExtra("tag_store_id", store.id);
        intent.putExtra("extra_store_name", store.name);
        getActivity().startActivity(intent);
    }

    /**
     * Sends progress to whichever host holds the fragment. Under any other host, nothing is shown.
     */
    @Override
    public void showMainProgress() {
        if (getActivity() instanceof MainActivity) {
            super.showMainProgress();
        } else if (getActivity() instanceof HomeStoreActivity) {
            ((HomeStoreActivity) getActivity()).showProgress();
        }
    }

    /**
     * Mirrors showMainProgress, so each host hides what it showed.
     */
    @Override
    public void hideMainProgress() {
        if (getActivity() instanceof MainActivity) {
            super.hideMainProgress();
        } else if (getActivity() instanceof HomeStoreActivity) {
            ((HomeStoreActivity) getActivity()).hideProgress();
        }
    }


    /**
     * Rebuilds the city spinner from a city response. An empty response leaves the previous
     * spinner items, and their codes, in place.
     */
    @Override
    public void onSuccess(AllCitiesResponse response) {
        if (response.CitiesDataObj.size() > 0) {
             // cities and citiesCode are rebuilt together, so spinner position p keeps matching
             // citiesCode[p].
             cities.clear();
            cities.add("All");
            // "All" is sent as city "0".
            citiesCode[0]="0";


            // Offset by one for the "All" slot: with three cities, their ids go to slots 1, 2 and
            // 3, and stale slots past 3 are never reached because the spinner has only four items.
            for (int i = 0; i < response.CitiesDataObj.size(); i++) {
                cities.add(response.CitiesDataObj.get(i).city_name);
                citiesCode[i+1]=response.CitiesDataObj.get(i).id;
            }

            // A new adapter is built over the refilled static list each time.
            dataAdapter_cities = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, cities);
            dataAdapter_cities.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinCities.setAdapter(dataAdapter_cities);
        }
    }



    /**
     * Picks the country for the first store list and starts it. With GPS on, it waits, reads the
     * position, and looks up the country name on a worker thread. With GPS off, or when the
     * synchronous part throws, it loads at once with the current COUNTRY_CODE.
     */
    public void getLatlong() {
        // The try covers only the synchronous steps: making CheckGPS, the check, posting, and the
        // GPS-off branch.
        try {

           final CheckGPS checkGPS = new CheckGPS(getActivity());
            // True means location is on and the delayed lookup path runs.
            if (checkGPS.checkGps()) {

                final Handler handler = new Handler();
                // The 2000 ms delay gives the tracker time to get a fix. An exception inside run()
                // happens on a later pass of the main loop, so it is not caught by the try around
                // this method. If the fragment has been detached by then, getActivity() is null and
                // nothing runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops here when the fragment is detached before the delay ends.
                        if (getActivity() == null) return;
                        final GPSTracker location = new GPSTracker(getActivity());
                        // Joined as "latitude,longitude" for the log only; the lookup below reads
                        // the numbers again.
                        String latlong = ""+location.getLatitude()+","+location.getLongitude();
                        Log.e("location", latlong);
                        Log.e("location", latlong);

                        // The look-up blocks, so it runs on its own thread; the list is loaded back
                        // on the main thread, unless the fragment has been detached by then.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Returns "" when there is no result or the lookup throws, and the
                                // checks below treat "" like any other unknown country.
                                final String LocationName=getCountryName(getContext(),location.getLatitude(),location.getLongitude());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;
                                        // Matching is by substring on the country name. "United
                                        // States" gives "236" and "Canada" gives "40"; any other
                                        // name, or "", takes the else branch and also gives "236".
                                        // The choice is written to the static COUNTRY_CODE before
                                        // the list loads with city "0".
                                        if (LocationName.contains("United States")){
                                            COUNTRY_CODE="236";
                                            webService("0",COUNTRY_CODE);
                                        }else if (LocationName.contains("Canada")){
                                            COUNTRY_CODE="40";
                                            webService("0",COUNTRY_CODE);
                                        }else {
                                            COUNTRY_CODE="236";
                                            webService("0",COUNTRY_CODE);
                                        }
                                        Log.e("LocationName", LocationName);
                                    }
                                });
                            }
                        }).start();


                    }
                }, 2000);

            }else {

                // The list loads first with the current COUNTRY_CODE, and then the user is asked
                // to turn GPS on. The location path is not retried afterwards from this method.
                webService("0",COUNTRY_CODE);
                checkGPS.buildAlertMessageNoGps();
            }

        } catch (Exception e) {

            // A failure in the synchronous steps still loads the list with the current code.
            webService("0",COUNTRY_CODE);
            Log.e("getLatlong", "catch");
        }
    }

    /**
     * Returns the country name of the first address found at the given point, or "" when there is
     * none or the lookup fails. Its only caller runs it off the main thread.
     */
    public String getCountryName(Context context, double lat, double lng){
        String countryName = "";
        try
        {
            // Locale.getDefault() sets the language of the returned names, which getLatlong
            // compares with "United States" and "Canada".
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Geocoder.getFromLocation blocks while it looks up the address, so getLatlong calls
            // this on a thread of its own.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            // Each check leaves countryName at "": a null list, an empty list, or an address
            // without a country.
            if(addresses!=null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
                countryName = addresses.get(0).getCountryName();
            }
        } catch (Exception e) {}
        // An exception anywhere in the lookup also ends here with "", since the catch block is
        // empty.
        return countryName;
    }

}

/*
 * Holds an in-memory table of Pais records, built once when the class is initialized, and offers
 * two linear lookups over it: one by a two-character code and one by an integer id. The static
 * block fills the shared list in the order written. Both lookup methods walk that same list from
 * the start and return the first entry that matches, or null when nothing does. No other state
 * exists, and the JVM runs the static block before any static method of the class can be called,
 * so the table is filled before either lookup runs.
 */
package com.welvavia.fielco.cbapi.bean;

import com.welvavia.cbapi.bean.Pais;

import java.util.ArrayList;
import java.util.List;

/**
 * Used only through its static members; it declares no instance state, so creating an instance
 * adds nothing beyond the shared table.
 */
public class Paises {

	/**
	 * Public, static and mutable, so every caller sees the same list, and the two lookups read it
	 * directly on each call. Anything other code adds, removes or reorders here changes what they
	 * return. Rows are appended in declaration order, which is also the order both lookups scan.
	 */
	public static List<Pais> paises = new ArrayList();
	
	static {
		// The first constructor argument rises from row to row with no repeats, and getPaisById
		// stops at its first match. When adding rows, keep that value unique, because a repeated
		// value would be shadowed by whichever row comes earlier in the list.
		paises.add(new Pais(4,"AFGHANISTAN","AF","AFG"));
		paises.add(new Pais(8,"ALBANIA","AL","ALB"));
		paises.add(new Pais(10,"ANTARCTICA","AQ","ATA"));
		paises.add(new Pais(12,"ARGELIA","DZ","DZA"));
		paises.add(new Pais(16,"AMERICAN SAMOA","AS","ASM"));
		paises.add(new Pais(20,"ANDORRA","AD","AND"));
		paises.add(new Pais(24,"ANGOLA","AO","AGO"));
		paises.add(new Pais(28,"ANTIGUA AND BARBUDA","AG","ATG"));
		paises.add(new Pais(31,"AZERBAIJAN","AZ","AZE"));
		paises.add(new Pais(32,"ARGENTINA","AR","ARG"));
		paises.add(new Pais(36,"AUSTRALIA","AU","AUS"));
		paises.add(new Pais(40,"AUSTRIA","AT","AUT"));
		paises.add(new Pais(44,"BAHAMAS","BS","BHS"));
		paises.add(new Pais(48,"BAHRAIN","BH","BHR"));
		paises.add(new Pais(50,"BANGLADESH","BD","BGD"));
		paises.add(new Pais(51,"ARMENIA","AM","ARM"));
		paises.add(new Pais(52,"BARBADOS","BB","BRB"));
		paises.add(new Pais(56,"BELGICA","BE","BEL"));
		paises.add(new Pais(60,"BERMUDA","BM","BMU"));
		paises.add(new Pais(64,"BHUTAN","BT","BTN"));
		paises.add(new Pais(68,"BOLIVIA","BO","BOL"));
		paises.add(new Pais(70,"BOSNIA AND HERZEGOWINA","BA","BIH"));
		paises.add(new Pais(72,"BOTSWANA","BW","BWA"));
		paises.add(new Pais(74,"BOUVET ISLAND","BV","BVT"));
		paises.add(new Pais(76,"BRASIL","BR","BRA"));
		paises.add(new Pais(84,"BELIZE","BZ","BLZ"));
		paises.add(new Pais(86,"BRITISH INDIAN OCEAN TERRITORY","IO","IOT"));
		paises.add(new Pais(90,"SOLOMON ISLANDS","SB","SLB"));
		paises.add(new Pais(92,"BRITISH VIRGIN ISLANDS","VG","VGB"));
		paises.add(new Pais(96,"BRUNEI DARUSSALAM","BN","BRN"));
		paises.add(new Pais(100,"BULGARIA","BG","BGR"));
		paises.add(new Pais(104,"MYANMAR","MM","MMR"));
		paises.add(new Pais(108,"BURUNDI","BI","BDI"));
		paises.add(new Pais(112,"BIELORUSIA","BY","BLR"));
		paises.add(new Pais(116,"CAMBOYA","KH","KHM"));
		paises.add(new Pais(120,"CAMERUN","CM","CMR"));
		paises.add(new Pais(124,"CANADA","CA","CAN"));
		paises.add(new Pais(132,"CAPE VERDE","CV","CPV"));
		paises.add(new Pais(136,"CAYMAN ISLANDS","KY","CYM"));
		paises.add(new Pais(140,"CENTRAL AFRICAN REPUBLIC","CF","CAF"));
		paises.add(new Pais(144,"SRI LANKA","LK","LKA"));
		paises.add(new Pais(148,"CHAD","TD","TCD"));
		paises.add(new Pais(152,"CHILE","CL","CHL"));
		paises.add(new Pais(156,"REPUBLICA POPULAR CHINA","CN","CHN"));
		paises.add(new Pais(158,"REPUBLICA DE CHINA (TAIWAN)","TW","TWN"));
		paises.add(new Pais(162,"CHRISTMAS ISLAND","CX","CXR"));
		paises.add(new Pais(166,"COCOS (KEELING) ISLANDS","CC","CCK"));
		paises.add(new Pais(170,"COLOMBIA","CO","COL"));
		paises.add(new Pais(174,"COMOROS","KM","COM"));
		paises.add(new Pais(175,"MAYOTTE","YT","MYT"));
		paises.add(new Pais(178,"CONGO","CG","COG"));
		paises.add(new Pais(180,"CONGO, THE DEMOCRATIC REPUBLIC","CD","COD"));
		paises.add(new Pais(184,"COOK ISLANDS","CK","COK"));
		paises.add(new Pais(188,"COSTA RICA","CR","CRI"));
		paises.add(new Pais(191,"CROACIA","HR","HRV"));
		paises.add(new Pais(192,"CUBA","CU","CUB"));
		paises.add(new Pais(196,"CYPRUS","CY","CYP"));
		paises.add(new Pais(203,"CZECH REPUBLIC","CZ","CZE"));
		paises.add(new Pais(204,"BENIN","BJ","BEN"));
		paises.add(new Pais(208,"DINAMARCA","DK","DNK"));
		paises.add(new Pais(212,"DOMINICA","DM","DMA"));
		paises.add(new Pais(214,"REPUBLICA DOMINICANA","DO","DOM"));
		paises.add(new Pais(218,"ECUADOR","EC","ECU"));
		paises.add(new Pais(222,"EL SALVADOR","SV","SLV"));
		paises.add(new Pais(226,"EQUATORIAL GUINEA","GQ","GNQ"));
		paises.add(new Pais(231,"ETHIOPIA","ET","ETH"));
		paises.add(new Pais(232,"ERITREA","ER","ERI"));
		paises.add(new Pais(233,"ESTONIA","EE","EST"));
		paises.add(new Pais(234,"FAROE ISLANDS","FO","FRO"));
		paises.add(new Pais(238,"FALKLAND ISLANDS (MALVINAS)","FK","FLK"));
		paises.add(new Pais(239,"SOUTH GEORGIA AND THE SOUTH SA","GS","SGS"));
		paises.add(new Pais(242,"FIJI","FJ","FJI"));
		paises.add(new Pais(246,"FINLANDIA","FI","FIN"));
		// This row, and several further down, passes empty strings as the last two arguments.
		// getPaisByA2 rejects any input that is not exactly two characters after trimming, so no
		// lookup by code can be made with an empty or blank string.
		paises.add(new Pais(249,"FRANCE, METROPOLITAN","",""));
		paises.add(new Pais(250,"FRANCIA","FR","FRA"));
		paises.add(new Pais(254,"FRENCH GUIANA","GF","GUF"));
		paises.add(new Pais(258,"FRENCH POLYNESIA","PF","PYF"));
		paises.add(new Pais(260,"FRENCH SOUTHERN TERRITORIES","TF","ATF"));
		paises.add(new Pais(262,"DJIBOUTI","DJ","DJI"));
		paises.add(new Pais(266,"GABON","GA","GAB"));
		paises.add(new Pais(268,"GEORGIA","GE","GEO"));
		paises.add(new Pais(270,"GAMBIA","GM","GMB"));
		paises.add(new Pais(276,"ALEMANIA","DE","DEU"));
		paises.add(new Pais(288,"GHANA","GH","GHA"));
		paises.add(new Pais(292,"GIBRALTAR","GI","GIB"));
		paises.add(new Pais(296,"KIRIBATI","KI","KIR"));
		paises.add(new Pais(300,"GREECE","GR","GRC"));
		paises.add(new Pais(304,"GREENLAND","GL","GRL"));
		paises.add(new Pais(308,"GRENADA","GD","GRD"));
		paises.add(new Pais(312,"GUADALUPE","GP","GLP"));
		paises.add(new Pais(316,"GUAM","GU","GUM"));
		paises.add(new Pais(320,"GUATEMALA","GT","GTM"));
		paises.add(new Pais(324,"GUINEA","GN","GIN"));
		paises.add(new Pais(328,"GUYANA","GY","GUY"));
		paises.add(new Pais(332,"HAITI","HT","HTI"));
		paises.add(new Pais(334,"HEARD AND MCDONALD ISLANDS","HM","HMD"));
		paises.add(new Pais(336,"HOLY SEE (VATICAN CITY STATE)","VA","VAT"));
		paises.add(new Pais(340,"HONDURAS","HN","HND"));
		paises.add(new Pais(344,"HONG KONG","HK","HKG"));
		paises.add(new Pais(348,"HUNGARY","HU","HUN"));
		paises.add(new Pais(352,"ISLANDIA","IS","ISL"));
		paises.add(new Pais(356,"INDIA","IN","IND"));
		paises.add(new Pais(360,"INDONESIA","ID","IDN"));
		paises.add(new Pais(364,"IRAN, ISLAMIC REPUBLIC OF","IR","IRN"));
		paises.add(new Pais(368,"IRAQ","IQ","IRQ"));
		paises.add(new Pais(372,"IRLANDA","IE","IRL"));
		paises.add(new Pais(374,"ISLE OF MAN","",""));
		paises.add(new Pais(376,"ISRAEL","IL","ISR"));
		paises.add(new Pais(380,"ITALIA","IT","ITA"));
		paises.add(new Pais(384,"COSTA DE MARFIL","CI","CIV"));
		paises.add(new Pais(388,"JAMAICA","JM","JAM"));
		paises.add(new Pais(392,"JAPON","JP","JPN"));
		paises.add(new Pais(398,"KAZAKSTAN","KZ","KAZ"));
		paises.add(new Pais(400,"JORDAN","JO","JOR"));
		paises.add(new Pais(404,"KENYA","KE","KEN"));
		paises.add(new Pais(408,"KOREA, DEMOCRATIC PEOPLES REP","KP","PRK"));
		paises.add(new Pais(410,"KOREA, REPUBLIC OF","KR","KOR"));
		paises.add(new Pais(414,"KUWAIT","KW","KWT"));
		paises.add(new Pais(417,"KYRGYZSTAN","KG","KGZ"));
		paises.add(new Pais(418,"LAO PEOPLES DEMOCRATIC REPUBL","LA","LAO"));
		paises.add(new Pais(422,"LEBANON","LB","LBN"));
		paises.add(new Pais(426,"LESOTHO","LS","LSO"));
		paises.add(new Pais(428,"LATVIA","LV","LVA"));
		paises.add(new Pais(430,"LIBERIA","LR","LBR"));
		paises.add(new Pais(434,"LIBYAN ARAB JAMAHIRIYA","LY","LBY"));
		paises.add(new Pais(438,"LIECHTENSTEIN","LI","LIE"));
		paises.add(new Pais(440,"LITUANIA","LT","LTU"));
		paises.add(new Pais(442,"LUXEMBURGO","LU","LUX"));
		paises.add(new Pais(446,"MACAO","MO","MAC"));
		paises.add(new Pais(450,"MADAGASCAR","MG","MDG"));
		paises.add(new Pais(454,"MALAWI","MW","MWI"));
		paises.add(new Pais(458,"MALASIA","MY","MYS"));
		paises.add(new Pais(462,"MALDIVES","MV","MDV"));
		paises.add(new Pais(466,"MALI","ML","MLI"));
		paises.add(new Pais(470,"MALTA","MT","MLT"));
		paises.add(new Pais(474,"MARTINIQUE","MQ","MTQ"));
		paises.add(new Pais(478,"MAURITANIA","MR","MRT"));
		paises.add(new Pais(480,"MAURITIUS","MU","MUS"));
		paises.add(new Pais(484,"MEXICO","MX","MEX"));
		paises.add(new Pais(492,"MONACO","MC","MCO"));
		paises.add(new Pais(496,"MONGOLIA","MN","MNG"));
		paises.add(new Pais(498,"MOLDOVA, REPUBLIC OF","MD","MDA"));
		paises.add(new Pais(500,"MONTSERRAT","MS","MSR"));
		paises.add(new Pais(504,"MOROCCO","MA","MAR"));
		paises.add(new Pais(508,"MOZAMBIQUE","MZ","MOZ"));
		paises.add(new Pais(512,"OMAN","OM","OMN"));
		paises.add(new Pais(516,"NAMIBIA","NA","NAM"));
		paises.add(new Pais(520,"NAURU","NR","NRU"));
		paises.add(new Pais(524,"NEPAL","NP","NPL"));
		paises.add(new Pais(528,"HOLANDA","NL","NLD"));
		paises.add(new Pais(530,"ANTILLAS HOLANDESAS","AN","ANT"));
		paises.add(new Pais(533,"ARUBA","AW","ABW"));
		paises.add(new Pais(540,"NEW CALEDONIA","NC","NCL"));
		paises.add(new Pais(548,"VANUATU","VU","VUT"));
		paises.add(new Pais(554,"NEW ZEALAND","NZ","NZL"));
		paises.add(new Pais(558,"NICARAGUA","NI","NIC"));
		paises.add(new Pais(562,"NIGER","NE","NER"));
		paises.add(new Pais(566,"NIGERIA","NG","NGA"));
		paises.add(new Pais(570,"NIUE","NU","NIU"));
		paises.add(new Pais(574,"NORFOLK ISLAND","NF","NFK"));
		paises.add(new Pais(578,"NORUEGA","NO","NOR"));
		paises.add(new Pais(580,"NORTHERN MARIANA ISLANDS","MP","MNP"));
		paises.add(new Pais(581,"UNITED STATES MINOR OUTLYING I","UM","UMI"));
		paises.add(new Pais(583,"MICRONESIA, FEDERATED STATES O","FM","FSM"));
		paises.add(new Pais(584,"MARSHALL ISLANDS","MH","MHL"));
		paises.add(new Pais(585,"PALAU","PW","PLW"));
		paises.add(new Pais(586,"PAKISTAN","PK","PAK"));
		paises.add(new Pais(591,"PANAMA","PA","PAN"));
		paises.add(new Pais(598,"PAPUA NEW GUINEA","PG","PNG"));
		paises.add(new Pais(600,"PARAGUAY","PY","PRY"));
		paises.add(new Pais(604,"PERU","PE","PER"));
		paises.add(new Pais(608,"PHILIPPINES","PH","PHL"));
		paises.add(new Pais(612,"PITCAIRN","PN","PCN"));
		paises.add(new Pais(616,"POLAND","PL","POL"));
		paises.add(new Pais(620,"PORTUGAL","PT","PRT"));
		paises.add(new Pais(624,"GUINEA-BISSAU","GW","GNB"));
		paises.add(new Pais(626,"EAST TIMOR","TL","TLS"));
		paises.add(new Pais(630,"PUERTO RICO","PR","PRI"));
		paises.add(new Pais(634,"QATAR","QA","QAT"));
		paises.add(new Pais(638,"REUNION","RE","REU"));
		paises.add(new Pais(642,"ROMANIA","RO","ROU"));
		paises.add(new Pais(643,"RUSSIAN FEDERATION","RU","RUS"));
		paises.add(new Pais(646,"RWANDA","RW","RWA"));
		paises.add(new Pais(654,"SAINT HELENA","SH","SHN"));
		paises.add(new Pais(659,"SAINT KITTS AND NEVIS","KN","KNA"));
		paises.add(new Pais(660,"ANGUILLA","AI","AIA"));
		paises.add(new Pais(662,"SAINT LUCIA","LC","LCA"));
		paises.add(new Pais(666,"SAINT PIERRE AND MIQUELON","PM","SPM"));
		paises.add(new Pais(670,"ST. VINCENT AND THE GRENADINES","VC","VCT"));
		paises.add(new Pais(674,"SAN MARINO","SM","SMR"));
		paises.add(new Pais(678,"SAO TOME AND PRINCIPE","ST","STP"));
		paises.add(new Pais(682,"ARABIA SAUDITA","SA","SAU"));
		paises.add(new Pais(686,"SENEGAL","SN","SEN"));
		paises.add(new Pais(690,"SEYCHELLES","SC","SYC"));
		paises.add(new Pais(694,"SIERRA LEONE","SL","SLE"));
		paises.add(new Pais(702,"SINGAPUR","SG","SGP"));
		paises.add(new Pais(703,"SLOVAKIA","SK","SVK"));
		paises.add(new Pais(704,"VIET NAM","VN","VNM"));
		paises.add(new Pais(705,"SLOVENIA","SI","SVN"));
		paises.add(new Pais(706,"SOMALIA","SO","SOM"));
		paises.add(new Pais(710,"SUDAFRICA","ZA","ZAF"));
		paises.add(new Pais(716,"ZIMBABWE","ZW","ZWE"));
		paises.add(new Pais(724,"ESPAÑA","ES","ESP"));
		paises.add(new Pais(732,"WESTERN SAHARA","EH","ESH"));
		paises.add(new Pais(736,"SUDAN","SD","SDN"));
		paises.add(new Pais(740,"SURINAME","SR","SUR"));
		paises.add(new Pais(744,"SVALBARD AND JAN MAYEN","SJ","SJM"));
		paises.add(new Pais(748,"SWAZILAND","SZ","SWZ"));
		paises.add(new Pais(752,"SUECIA","SE","SWE"));
		paises.add(new Pais(756,"SUIZA","CH","CHE"));
		paises.add(new Pais(760,"SYRIAN ARAB REPUBLIC","SY","SYR"));
		paises.add(new Pais(762,"TAJIKISTAN","TJ","TJK"));
		paises.add(new Pais(764,"THAILAND","TH","THA"));
		paises.add(new Pais(768,"TOGO","TG","TGO"));
		paises.add(new Pais(772,"TOKELAU","TK","TKL"));
		paises.add(new Pais(776,"TONGA","TO","TON"));
		paises.add(new Pais(780,"TRINIDAD AND TOBAGO","TT","TTO"));
		paises.add(new Pais(784,"EMIRATOS ARABES UNIDOS","AE","ARE"));
		paises.add(new Pais(788,"TUNISIA","TN","TUN"));
		paises.add(new Pais(792,"TURKEY","TR","TUR"));
		paises.add(new Pais(795,"TURKMENISTAN","TM","TKM"));
		paises.add(new Pais(796,"TURKS AND CAICOS ISLANDS","TC","TCA"));
		paises.add(new Pais(798,"TUVALU","TV","TUV"));
		paises.add(new Pais(800,"UGANDA","UG","UGA"));
		paises.add(new Pais(804,"UKRAINE","UA","UKR"));
		paises.add(new Pais(807,"MACEDONIA, THE FORMER YUGOSLAV","MK","MKD"));
		paises.add(new Pais(818,"EGIPTO","EG","EGY"));
		paises.add(new Pais(826,"REINO UNIDO","GB","GBR"));
		paises.add(new Pais(827,"GUERNSEY","",""));
		paises.add(new Pais(834,"TANZANIA, UNITED REPUBLIC OF","TZ","TZA"));
		paises.add(new Pais(840,"ESTADOS UNIDOS DE AMERICA","US","USA"));
		paises.add(new Pais(850,"VIRGIN ISLANDS, U.S.","VI","VIR"));
		paises.add(new Pais(854,"BURKINA FASO","BF","BFA"));
		paises.add(new Pais(858,"URUGUAY","UY","URY"));
		paises.add(new Pais(860,"UZBEKISTAN","UZ","UZB"));
		paises.add(new Pais(862,"VENEZUELA","VE","VEN"));
		paises.add(new Pais(876,"WALLIS AND FUTUNA ISLANDS","WF","WLF"));
		paises.add(new Pais(882,"SAMOA","WS","WSM"));
		paises.add(new Pais(887,"YEMEN","YE","YEM"));
		paises.add(new Pais(891,"YUGOSLAVIA","CS","SCG"));
		paises.add(new Pais(894,"ZAMBIA","ZM","ZMB"));
		
		// This block sits after the main sequence with higher first arguments, and its rows pass
		// empty strings as their last two arguments. Each row is a separate object, so a lookup
		// for 896 and a lookup for 156 return different rows even though both names mention China.
		paises.add(new Pais(895,"BURMA","",""));
		paises.add(new Pais(896,"CHINA","",""));
		paises.add(new Pais(897,"SYRIA","",""));
		paises.add(new Pais(898,"UNITED KINGDOM","",""));
		paises.add(new Pais(899,"BELARUS","",""));
		paises.add(new Pais(900,"PALESTINIAN","",""));
		paises.add(new Pais(901,"KOREA, NORTH","",""));
		paises.add(new Pais(902,"SINGAPORE","",""));
		paises.add(new Pais(903,"TAIWAN","",""));
		paises.add(new Pais(904,"COTE D IVOIRE","",""));
		paises.add(new Pais(905,"SERBIA","",""));
		paises.add(new Pais(906,"JERSEY","",""));
		paises.add(new Pais(907,"MAN, ISLE OF","",""));
		
		// This is the highest first argument and the final row. Because the scans go in list
		// order, a lookup that can only match this row compares against every earlier row before
		// reaching it.
		paises.add(new Pais(999,"SIN DEFINIR","",""));
	}
	
	/**
	 * Returns the first row whose getA2() equals the argument, ignoring case, or null if there is
	 * none. For example, "es", "Es" and "ES" all match a row whose getA2() returns "ES".
	 */
	public static Pais getPaisByA2(String A2) {
		Pais retVal = null;
		// The null test comes first so that the trim calls cannot throw. An input whose trimmed
		// length is not exactly two, such as "", "   " or "ESP", returns null without scanning the
		// list.
		if (A2 != null && A2.trim().length() != 0 && A2.trim().length() == 2) {
			// Linear scan in list order. The break stops at the first hit, so if two rows ever
			// returned the same getA2() value, the earlier one would always win. Nothing is
			// indexed, so each call costs up to one full pass over the list.
			for(Pais pais : paises) {
				if (A2.equalsIgnoreCase(pais.getA2())) {
					retVal = pais;
					break;
				}
			}
		}
		// A null result means either that the argument failed the length check or that no row
		// matched; callers cannot tell these two cases apart from the return value.
		return retVal;
	}
	
	/**
	 * Finds a row by integer id using the same first-match scan in list order, and returns null
	 * when no row's getId() equals the argument.
	 */
	public static Pais getPaisById(int pais) {
		Pais retVal = null;
		// Zero is answered with null before any scanning. No row here is created with 0 as its
		// first argument, so zero is handled as "no id" at no cost. Other values that no row
		// carries, such as 1, -5 or 1000, scan the whole list and also end with null.
		if (pais == 0)
			return retVal;
		// Example: a call with 724 compares each row's getId() in order, starting from the rows
		// created with 4, 8 and 10, until a comparison equals 724. It then breaks out, keeping
		// that row.
		for(Pais p : paises) {
			if (p.getId() == pais) {
				retVal = p;
				break;
			}
		}	
		// Returns the object held in the list itself, so every caller that asks for the same id
		// receives the same instance rather than a new one.
		return retVal;
	}
}

/*
 * Holds a fixed, in-memory, three-level tree of Chinese place names and answers the lookups a
 * cascading picker needs: the top-level names, the second-level names under one top-level name,
 * and the leaf names under a pair of names. A caller takes a value from getProvinces, passes it to
 * getCities, then passes both values to getDistricts. Each step matches only the exact strings
 * returned by the step before it. No function changes the tree, so the three lookups can be called
 * in any order and any number of times. A key that is not in the tree never throws; it yields an
 * empty list.
 */
package com.albenia.app.data

/**
 * As a Kotlin object this is a single instance, and the whole nested map is built once, on first
 * access to any member, not when the app starts.
 */
object AddressData {

    /**
     * The outer key is the province-level name, the inner key is the city-level name, and the
     * value is the ordered list of leaf names. mapOf keeps insertion order, so every key list
     * comes back in the order written here. The four municipalities hold one inner key equal to
     * their outer key, e.g. "北京市" → "北京市" → 16 names. The two special administrative regions
     * instead hold one shortened inner key, e.g. "香港". Leaf names repeat across branches: 桥西区 is
     * under both 石家庄市 and 张家口市, and 鼓楼区 is under several cities. A leaf name therefore identifies
     * a place only together with its two keys. Leaf lists also mix suffixes such as 区, 市, 县, 镇 and
     * 街道, so callers should not assume a fixed suffix.
     */
    val data: Map<String, Map<String, List<String>>> = mapOf(
        "北京市" to mapOf(
            "北京市" to listOf(
                "东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区", "顺义区",
                "通州区", "大兴区", "房山区", "门头沟区", "昌平区", "平谷区", "密云区", "怀柔区", "延庆区"
            )
        ),
        "天津市" to mapOf(
            "天津市" to listOf(
                "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "东丽区",
                "西青区", "津南区", "北辰区", "武清区", "宝坻区", "滨海新区", "宁河区", "静海区", "蓟州区"
            )
        ),
        "上海市" to mapOf(
            "上海市" to listOf(
                "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区",
                "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "松江区", "青浦区", "奉贤区", "崇明区"
            )
        ),
        "重庆市" to mapOf(
            "重庆市" to listOf(
                "万州区", "涪陵区", "渝中区", "大渡口区", "江北区", "沙坪坝区", "九龙坡区",
                "南岸区", "北碚区", "綦江区", "大足区", "渝北区", "巴南区", "黔江区", "长寿区",
                "江津区", "合川区", "永川区", "南川区"
            )
        ),
        "河北省" to mapOf(
            "石家庄市" to listOf("长安区", "桥西区", "新华区", "裕华区", "井陉矿区", "藁城区", "鹿泉区", "栾城区"),
            "唐山市" to listOf("路南区", "路北区", "古冶区", "开平区", "丰南区", "丰润区", "曹妃甸区"),
            "秦皇岛市" to listOf("海港区", "山海关区", "北戴河区", "抚宁区"),
            "邯郸市" to listOf("邯山区", "丛台区", "复兴区", "峰峰矿区", "肥乡区", "永年区"),
            "保定市" to listOf("竞秀区", "莲池区", "满城区", "清苑区", "徐水区"),
            "张家口市" to listOf("桥东区", "桥西区", "宣化区", "下花园区", "万全区", "崇礼区"),
            "承德市" to listOf("双桥区", "双滦区", "鹰手营子矿区"),
            "廊坊市" to listOf("安次区", "广阳区"),
            "沧州市" to listOf("新华区", "运河区"),
            "衡水市" to listOf("桃城区", "冀州区"),
            "邢台市" to listOf("襄都区", "信都区", "任泽区", "南和区")
        ),
        "山西省" to mapOf(
            "太原市" to listOf("小店区", "迎泽区", "杏花岭区", "尖草坪区", "万柏林区", "晋源区"),
            "大同市" to listOf("平城区", "云冈区", "新荣区", "云州区"),
            "阳泉市" to listOf("城区", "矿区", "郊区"),
            "长治市" to listOf("潞州区", "上党区", "屯留区", "潞城区"),
            "晋城市" to listOf("城区"),
            "临汾市" to listOf("尧都区"),
            "运城市" to listOf("盐湖区")
        ),
        "内蒙古自治区" to mapOf(
            "呼和浩特市" to listOf("新城区", "回民区", "玉泉区", "赛罕区"),
            "包头市" to listOf("东河区", "昆都仑区", "青山区", "石拐区", "白云鄂博矿区", "九原区"),
            "鄂尔多斯市" to listOf("东胜区", "康巴什区"),
            "呼伦贝尔市" to listOf("海拉尔区"),
            "赤峰市" to listOf("红山区", "元宝山区", "松山区")
        ),
        "辽宁省" to mapOf(
            "沈阳市" to listOf("和平区", "沈河区", "大东区", "皇姑区", "铁西区", "苏家屯区", "浑南区", "沈北新区", "于洪区", "辽中区"),
            "大连市" to listOf("中山区", "西岗区", "沙河口区", "甘井子区", "旅顺口区", "金州区", "普兰店区"),
            "鞍山市" to listOf("铁东区", "铁西区", "立山区", "千山区"),
            "抚顺市" to listOf("新抚区", "东洲区", "望花区", "顺城区"),
            "锦州市" to listOf("古塔区", "凌河区", "太和区")
        ),
        "吉林省" to mapOf(
            "长春市" to listOf("南关区", "宽城区", "朝阳区", "二道区", "绿园区", "双阳区", "九台区"),
            "吉林市" to listOf("昌邑区", "龙潭区", "船营区", "丰满区"),
            "延边朝鲜族自治州" to listOf("延吉市")
        ),
        "黑龙江省" to mapOf(
            "哈尔滨市" to listOf("道里区", "南岗区", "道外区", "平房区", "松北区", "香坊区", "呼兰区", "阿城区", "双城区"),
            "齐齐哈尔市" to listOf("龙沙区", "建华区", "铁锋区", "昂昂溪区", "富拉尔基区", "碾子山区", "梅里斯达斡尔族区"),
            "大庆市" to listOf("萨尔图区", "龙凤区", "让胡路区", "红岗区", "大同区"),
            "牡丹江市" to listOf("东安区", "阳明区", "爱民区", "西安区")
        ),
        "江苏省" to mapOf(
            "南京市" to listOf("玄武区", "秦淮区", "建邺区", "鼓楼区", "浦口区", "栖霞区", "雨花台区", "江宁区", "六合区", "溧水区", "高淳区"),
            "苏州市" to listOf("姑苏区", "虎丘区", "吴中区", "相城区", "吴江区"),
            "无锡市" to listOf("梁溪区", "锡山区", "惠山区", "滨湖区", "新吴区"),
            "常州市" to listOf("天宁区", "钟楼区", "新北区", "武进区", "金坛区"),
            "南通市" to listOf("崇川区", "通州区", "海门区"),
            "徐州市" to listOf("鼓楼区", "云龙区", "贾汪区", "泉山区", "铜山区"),
            "扬州市" to listOf("广陵区", "邗江区", "江都区"),
            "镇江市" to listOf("京口区", "润州区", "丹徒区")
        ),
        "浙江省" to mapOf(
            "杭州市" to listOf("上城区", "拱墅区", "西湖区", "滨江区", "萧山区", "余杭区", "富阳区", "临安区", "临平区", "钱塘区"),
            "宁波市" to listOf("海曙区", "江北区", "北仑区", "镇海区", "鄞州区", "奉化区"),
            "温州市" to listOf("鹿城区", "龙湾区", "瓯海区", "洞头区"),
            "嘉兴市" to listOf("南湖区", "秀洲区"),
            "湖州市" to listOf("吴兴区", "南浔区"),
            "绍兴市" to listOf("越城区", "柯桥区", "上虞区"),
            "金华市" to listOf("婺城区", "金东区"),
            "台州市" to listOf("椒江区", "黄岩区", "路桥区")
        ),
        "安徽省" to mapOf(
            "合肥市" to listOf("瑶海区", "庐阳区", "蜀山区", "包河区"),
            "芜湖市" to listOf("镜湖区", "鸠江区", "弋江区", "湾沚区", "繁昌区"),
            "蚌埠市" to listOf("龙子湖区", "蚌山区", "禹会区", "淮上区"),
            "马鞍山市" to listOf("花山区", "雨山区", "博望区"),
            "黄山市" to listOf("屯溪区", "黄山区", "徽州区")
        ),
        "福建省" to mapOf(
            "福州市" to listOf("鼓楼区", "台江区", "仓山区", "马尾区", "晋安区", "长乐区"),
            "厦门市" to listOf("思明区", "海沧区", "湖里区", "集美区", "同安区", "翔安区"),
            "泉州市" to listOf("鲤城区", "丰泽区", "洛江区", "泉港区"),
            "漳州市" to listOf("芗城区", "龙文区"),
            "莆田市" to listOf("城厢区", "涵江区", "荔城区", "秀屿区")
        ),
        "江西省" to mapOf(
            "南昌市" to listOf("东湖区", "西湖区", "青云谱区", "青山湖区", "新建区", "红谷滩区"),
            "九江市" to listOf("濂溪区", "浔阳区", "柴桑区"),
            "赣州市" to listOf("章贡区", "南康区", "赣县区"),
            "景德镇市" to listOf("昌江区", "珠山区")
        ),
        "山东省" to mapOf(
            "济南市" to listOf("历下区", "市中区", "槐荫区", "天桥区", "历城区", "长清区", "章丘区", "济阳区", "莱芜区", "钢城区"),
            "青岛市" to listOf("市南区", "市北区", "黄岛区", "崂山区", "李沧区", "城阳区", "即墨区"),
            "烟台市" to listOf("芝罘区", "福山区", "牟平区", "莱山区", "蓬莱区"),
            "潍坊市" to listOf("潍城区", "寒亭区", "坊子区", "奎文区"),
            "临沂市" to listOf("兰山区", "罗庄区", "河东区"),
            "淄博市" to listOf("淄川区", "张店区", "博山区", "临淄区", "周村区"),
            "威海市" to listOf("环翠区", "文登区"),
            "济宁市" to listOf("任城区", "兖州区")
        ),
        "河南省" to mapOf(
            "郑州市" to listOf("中原区", "二七区", "管城回族区", "金水区", "上街区", "惠济区"),
            "洛阳市" to listOf("老城区", "西工区", "瀍河回族区", "涧西区", "偃师区", "孟津区"),
            "开封市" to listOf("龙亭区", "顺河回族区", "鼓楼区", "禹王台区", "祥符区"),
            "南阳市" to listOf("宛城区", "卧龙区"),
            "新乡市" to listOf("红旗区", "卫滨区", "凤泉区", "牧野区")
        ),
        "湖北省" to mapOf(
            "武汉市" to listOf("江岸区", "江汉区", "硚口区", "汉阳区", "武昌区", "青山区", "洪山区", "东西湖区", "汉南区", "蔡甸区", "江夏区", "黄陂区", "新洲区"),
            "宜昌市" to listOf("西陵区", "伍家岗区", "点军区", "猇亭区", "夷陵区"),
            "襄阳市" to listOf("襄城区", "樊城区", "襄州区"),
            "荆州市" to listOf("沙市区", "荆州区"),
            "黄石市" to listOf("黄石港区", "西塞山区", "下陆区", "铁山区")
        ),
        "湖南省" to mapOf(
            "长沙市" to listOf("芙蓉区", "天心区", "岳麓区", "开福区", "雨花区", "望城区"),
            "株洲市" to listOf("荷塘区", "芦淞区", "石峰区", "天元区"),
            "湘潭市" to listOf("雨湖区", "岳塘区"),
            "衡阳市" to listOf("珠晖区", "雁峰区", "石鼓区", "蒸湘区", "南岳区"),
            "岳阳市" to listOf("岳阳楼区", "云溪区", "君山区"),
            "张家界市" to listOf("永定区", "武陵源区")
        ),
        "广东省" to mapOf(
            "广州市" to listOf("荔湾区", "越秀区", "海珠区", "天河区", "白云区", "黄埔区", "番禺区", "花都区", "南沙区", "从化区", "增城区"),
            "深圳市" to listOf("罗湖区", "福田区", "南山区", "宝安区", "龙岗区", "盐田区", "龙华区", "坪山区", "光明区"),
            "东莞市" to listOf("莞城街道", "南城街道", "东城街道", "万江街道"),
            "佛山市" to listOf("禅城区", "南海区", "顺德区", "三水区", "高明区"),
            "珠海市" to listOf("香洲区", "斗门区", "金湾区"),
            "惠州市" to listOf("惠城区", "惠阳区"),
            "中山市" to listOf("石岐街道", "东区街道", "西区街道", "南区街道"),
            "汕头市" to listOf("龙湖区", "金平区", "濠江区", "潮阳区", "潮南区", "澄海区")
        ),
        "广西壮族自治区" to mapOf(
            "南宁市" to listOf("兴宁区", "青秀区", "江南区", "西乡塘区", "良庆区", "邕宁区", "武鸣区"),
            "桂林市" to listOf("秀峰区", "叠彩区", "象山区", "七星区", "雁山区", "临桂区"),
            "柳州市" to listOf("城中区", "鱼峰区", "柳南区", "柳北区", "柳江区"),
            "北海市" to listOf("海城区", "银海区", "铁山港区")
        ),
        "海南省" to mapOf(
            "海口市" to listOf("秀英区", "龙华区", "琼山区", "美兰区"),
            "三亚市" to listOf("海棠区", "吉阳区", "天涯区", "崖州区"),
            "儋州市" to listOf("那大镇")
        ),
        "四川省" to mapOf(
            "成都市" to listOf("锦江区", "青羊区", "金牛区", "武侯区", "成华区", "龙泉驿区", "青白江区", "新都区", "温江区", "双流区", "郫都区", "新津区"),
            "绵阳市" to listOf("涪城区", "游仙区", "安州区"),
            "德阳市" to listOf("旌阳区", "罗江区"),
            "宜宾市" to listOf("翠屏区", "南溪区", "叙州区"),
            "乐山市" to listOf("市中区", "沙湾区", "五通桥区", "金口河区"),
            "泸州市" to listOf("江阳区", "纳溪区", "龙马潭区")
        ),
        "贵州省" to mapOf(
            "贵阳市" to listOf("南明区", "云岩区", "花溪区", "乌当区", "白云区", "观山湖区"),
            "遵义市" to listOf("红花岗区", "汇川区", "播州区"),
            "六盘水市" to listOf("钟山区", "水城区")
        ),
        "云南省" to mapOf(
            "昆明市" to listOf("五华区", "盘龙区", "官渡区", "西山区", "东川区", "呈贡区", "晋宁区"),
            "大理白族自治州" to listOf("大理市"),
            "丽江市" to listOf("古城区"),
            "西双版纳傣族自治州" to listOf("景洪市")
        ),
        "西藏自治区" to mapOf(
            "拉萨市" to listOf("城关区", "堆龙德庆区", "达孜区"),
            "日喀则市" to listOf("桑珠孜区")
        ),
        "陕西省" to mapOf(
            "西安市" to listOf("新城区", "碑林区", "莲湖区", "灞桥区", "未央区", "雁塔区", "阎良区", "临潼区", "长安区", "高陵区", "鄠邑区"),
            "咸阳市" to listOf("秦都区", "杨陵区", "渭城区"),
            "宝鸡市" to listOf("渭滨区", "金台区", "陈仓区", "凤翔区"),
            "延安市" to listOf("宝塔区", "安塞区")
        ),
        "甘肃省" to mapOf(
            "兰州市" to listOf("城关区", "七里河区", "西固区", "安宁区", "红古区"),
            "天水市" to listOf("秦州区", "麦积区"),
            "敦煌市" to listOf("沙州镇")
        ),
        "青海省" to mapOf(
            "西宁市" to listOf("城东区", "城中区", "城西区", "城北区", "湟中区"),
            "海东市" to listOf("乐都区", "平安区")
        ),
        "宁夏回族自治区" to mapOf(
            "银川市" to listOf("兴庆区", "西夏区", "金凤区", "灵武市", "永宁县", "贺兰县"),
            "石嘴山市" to listOf("大武口区", "惠农区")
        ),
        "新疆维吾尔自治区" to mapOf(
            "乌鲁木齐市" to listOf("天山区", "沙依巴克区", "新市区", "水磨沟区", "头屯河区", "达坂城区", "米东区"),
            "克拉玛依市" to listOf("克拉玛依区", "独山子区", "白碱滩区", "乌尔禾区"),
            "伊犁哈萨克自治州" to listOf("伊宁市")
        ),
        "香港特别行政区" to mapOf(
            "香港" to listOf("中西区", "湾仔区", "东区", "南区", "油尖旺区", "深水埗区", "九龙城区")
        ),
        "澳门特别行政区" to mapOf(
            "澳门" to listOf("花地玛堂区", "圣安多尼堂区", "大堂区", "望德堂区")
        ),
        "台湾省" to mapOf(
            "台北市" to listOf("中正区", "大同区", "中山区", "松山区", "大安区", "信义区", "士林区")
        )
    )

    /**
     * Builds a new list from the outer keys on each call, in declaration order: 34 names, starting
     * with "北京市" and ending with "台湾省". Because the list is new, a caller can keep or change its
     * own copy without touching the tree.
     */
    fun getProvinces(): List<String> = data.keys.toList()

    /**
     * Lookup is by exact string equality. For an unknown name, data[province] is null, the safe
     * call skips keys, and the elvis operator returns an empty list, so a cleared or stale
     * selection degrades to an empty dropdown instead of an exception. Example: getCities("河北省")
     * returns 11 names starting with "石家庄市", getCities("北京市") returns just ["北京市"], and
     * getCities("北京") returns an empty list because the stored key has 市.
     */
    fun getCities(province: String): List<String> = data[province]?.keys?.toList() ?: emptyList()

    /**
     * Resolves both levels with safe calls, so a miss at either level ends in the empty list. The
     * city is looked up only inside the given province. getDistricts("河北省", "石家庄市") returns 8
     * names, but getDistricts("江苏省", "杭州市") returns an empty list because that city sits under
     * "浙江省". Passing a leaf name as the city, e.g. getDistricts("北京市", "朝阳区"), also returns an
     * empty list. Unlike the other two lookups, a hit returns the stored list itself rather than a
     * new copy; it is typed as a read-only List.
     */
    fun getDistricts(province: String, city: String): List<String> = data[province]?.get(city) ?: emptyList()
}

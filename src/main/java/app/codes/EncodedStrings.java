/*
 * Holds a fixed table of hexadecimal text constants as public static fields that are read by name;
 * nothing in the class converts them. Each value is an even-length run of two-digit byte pairs,
 * and every entry has 00 as its second pair. The fields are not final, so an assignment anywhere
 * replaces the value that every later reader sees.
 */
package app.codes;

/**
 * Declares only static fields, with no methods or explicit constructor, so instances carry no
 * state and the values are reached through the class name.
 */
public class EncodedStrings {
    /**
     * In the entries traced here, the first byte pair equals the number of pairs that follow the
     * 00. Here that is 05, then 00, then five pairs: 63 7b 7c 7d 76.
     */
    public static String encodedValue01 = "0500637b7c7d76";
    /**
     * The leading 04 matches the four pairs after 00, so the text length is 2 × (4 + 2) = 12
     * characters.
     */
    public static String encodedValue02 = "04005a5d4146";
    public static String encodedValue03 = "05005141525d57";
    /**
     * The leading pair 0x14 is 20, and 20 pairs follow the 00, giving 2 × 22 = 44 hex characters.
     */
    public static String encodedValue04 = "1400524750514b51560c524341494345470c4c434f47";
    public static String encodedValue05 = "060062793a736779";
    public static String encodedValue06 = "0a005a57574c5457595c5d4a";
    public static String encodedValue07 = "0300647875";
    public static String encodedValue08 = "0a00706c6c6836797f7d766c";
    public static String encodedValue09 = "0b006b76376a7c6b7078757776";
    public static String encodedValue10 = "0d00347f7a6f7a347f7a6f7a343e68";
    public static String encodedValue11 = "0700747b71677a7c71";
    public static String encodedValue12 = "04003d627b76";
    public static String encodedValue13 = "1b0048474d5b46404d07465a077a505a5d4c44795b46594c5b5d404c5a";
    public static String encodedValue14 = "1300534e0f4e51444f464d44520f57445352484e4f";
    public static String encodedValue15 = "0d007c68763568727635686f7a6f7e";
    public static String encodedValue16 = "0d00697435796e72777f356f7a7c68";
    public static String encodedValue17 = "08007173626661637f72";
    public static String encodedValue18 = "12004c4942434f52450e494f0e6c4942434f5245";
    public static String encodedValue19 = "15004240404650504a414a4f4a575a7c464d42414f4647";
    public static String encodedValue20 = "070045475a51405641";
    public static String encodedValue21 = "120047455473494d73455249414c6e554d424552";
    public static String encodedValue22 = "0300767465";
    public static String encodedValue23 = "1500504c564d477c464545464057507c464d42414f4647";
    /**
     * This is one of the shortest entries, with a leading 02 and two pairs after the 00. Entries
     * 30, 94 and 101 share that size.
     */
    public static String encodedValue24 = "02007f63";
    public static String encodedValue25 = "16004357490a4b54415645504b560a4d57564b45494d4a43";
    public static String encodedValue26 = "140045514f0c544750514b4d4c0c504b4e0f4b4f524e";
    public static String encodedValue27 = "1200474554624154544552596341504143495459";
    public static String encodedValue28 = "0a007f7d6c576b5a6a79767c";
    public static String encodedValue29 = "0b007e7c6d5d7c6f707a7c507d";
    public static String encodedValue30 = "02005954";
    public static String encodedValue31 = "0d00697435796e72777f357374686f";
    public static String encodedValue32 = "0e006b757a7532757268796e7a7d7f79";
    public static String encodedValue33 = "11006972706c317d6d70686c7a6d317770727a";
    public static String encodedValue34 = "140045475672504d524750565b605b5647635050435b";
    public static String encodedValue35 = "0d00697435796e72777f356e687e69";
    public static String encodedValue36 = "0a0079767c6a77717c47717c";
    public static String encodedValue37 = "08005546434957545f24";
    public static String encodedValue38 = "0a006e75686a77366f717e71";
    public static String encodedValue39 = "1c004e4f5c4f46455a474f445e75594f5e5e43444d59754f444b48464f4e";
    public static String encodedValue40 = "1200564d4f530e43414d4552410e454e41424c45";
    public static String encodedValue41 = "1a005a47064c49445e4143065e450646495c415e4d064a5a414c4f4d";
    public static String encodedValue42 = "070065624a7b747870";
    public static String encodedValue43 = "16004357490a47515656414a500a544c4b4a4109505d5441";
    public static String encodedValue44 = "0e0078796a757f794972756d69795578";
    public static String encodedValue45 = "11006d70317d6a76737b317b7e6b7a316a6b7c";
    public static String encodedValue46 = "190046494355484e4309485409744255514e44426a464946404255";
    /**
     * The leading pair 0x28 is 40, and 40 pairs follow, which makes 84 characters.
     */
    public static String encodedValue47 = "28005a5955574253655344405f555378575b530c13454a465e595853655344405f555378575b530c1345";
    public static String encodedValue48 = "1500404257030c53514c400c50464f450c4044514c5653";
    public static String encodedValue49 = "0900617a67657839706764";
    public static String encodedValue50 = "140045514f0c544750514b4d4c0c4043514740434c46";
    public static String encodedValue51 = "1600454747414841564b49415041567b564b5045504d4b4a";
    /**
     * At 0x2e, or 46, this is the largest leading pair in the table, matched by 46 pairs and 96
     * characters.
     */
    public static String encodedValue52 = "2e004f485d48494f104c50495b5b59581050594a5950104f5f5d5059104a5350485d5b59104859514c594e5d48494e59";
    public static String encodedValue53 = "160057475641414a7b46564d434c504a4157577b494b4041";
    public static String encodedValue54 = "0b005f50575e5c4b494b50574d";
    public static String encodedValue55 = "05005e5c57565f";
    public static String encodedValue56 = "1400524750514b51560c515b510c564b4f47584d4c47";
    public static String encodedValue57 = "11006c7c6d7a7a71407d6d7678776b717a6c6c";
    public static String encodedValue58 = "0900657839647274626572";
    public static String encodedValue59 = "2400515d5f1c535c56405d5b561c5b5c4657405c535e1c5d411c625d45574062405d545b5e57";
    public static String encodedValue60 = "0a0075777c7d74387679757d";
    public static String encodedValue61 = "1a004b4745065a4d515d460645474a4c46490665474a6a5a414c4f4d";
    public static String encodedValue62 = "0d007275726f35686d78357a7f797f";
    public static String encodedValue63 = "0700515c464559544c";
    public static String encodedValue64 = "0e006e733277796e727970326d797169";
    public static String encodedValue65 = "1300534e0f4354484d450f454852514d40580f4845";
    public static String encodedValue66 = "1b004d48455f4042075f4407405a4807485b441f1d075f485b4048475d";
    public static String encodedValue67 = "190044484a094f524650424e09545e5453424a0965524e4b43625f";
    public static String encodedValue68 = "0500647f727d23";
    public static String encodedValue69 = "23005f54451f555f42001d5f54451f555f42031d5f54451f555f42021d5f54451f555f4205";
    public static String encodedValue70 = "1200524f0e53595354454d0e4255494c440e4944";
    public static String encodedValue71 = "1400504d0c46434e544b490c544f0c4b51430c43504f";
    public static String encodedValue72 = "0900476578747264647865";
    public static String encodedValue73 = "0c00575b544f5c5b594e4f485f48";
    public static String encodedValue74 = "120053435245454e7f4f46467f54494d454f5554";
    public static String encodedValue75 = "0500515c524157";
    public static String encodedValue76 = "08005e57445241574453";
    public static String encodedValue77 = "0f006b706d6f726d336a747b746e6e7479";
    public static String encodedValue78 = "1200524f0e50524f445543540e4350550e414249";
    public static String encodedValue79 = "180054490844534f4a4208504354554f49480854434a43475543";
    public static String encodedValue80 = "0d00697435796e72777f356f626b7e";
    public static String encodedValue81 = "0d00346b69747834786b6e72757d74";
    public static String encodedValue82 = "1000796d7330707b6a69716c75306a676e7b";
    public static String encodedValue83 = "1200524f0e53494d554c415445440e50484f4e45";
    public static String encodedValue84 = "1a004c49445e4143065e4506415b490650101e064e4d495c5d5a4d5b";
    public static String encodedValue85 = "0f007a78694e687f6e7e6f747f786f5479";
    public static String encodedValue86 = "190043464b514e4c09514a094e5446095f1f11095146554e464953";
    public static String encodedValue87 = "06004751465d5558";
    public static String encodedValue88 = "0900617a67657867397e67";
    public static String encodedValue89 = "1600564b0a4548484b530a494b474f0a484b4745504d4b4a";
    public static String encodedValue90 = "180014410a15410a12410a13410a514f404f0a53484d48495148";
    public static String encodedValue91 = "1400544f52504d520c514b4f414d574c56505b4b514d";
    public static String encodedValue92 = "1600564b0a54564b405147500a4754510a45464d484d5750";
    public static String encodedValue93 = "06005051425d5751";
    public static String encodedValue94 = "02006063";
    public static String encodedValue95 = "120047534d0e4f50455241544f520e414c504841";
    public static String encodedValue96 = "060061244b753170";
    public static String encodedValue97 = "1600454a40564b4d400a4941404d450a6941404d45605649";
    public static String encodedValue98 = "0a007f7d6c4b7d6a6e717b7d";
    public static String encodedValue99 = "1c00584504485f43464e045c4f585943454404434449584f474f445e4b46";
    /**
     * Numbering is zero-padded only up to 99. In a plain text sort of the names, encodedValue100
     * to 102 therefore land between encodedValue10 and encodedValue11.
     */
    public static String encodedValue100 = "07005645404a54575c";
    public static String encodedValue101 = "02007421";
    public static String encodedValue102 = "1800535544794b475555795552495447414379434847444a4342";
}

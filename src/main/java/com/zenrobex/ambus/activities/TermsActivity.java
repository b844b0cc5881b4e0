/*
 * Shows two long blocks of fixed terms text in a screen that has no input of its own and loads
 * once. onCreate inflates the activity_terms layout and looks up two MyTextView views. It then
 * parses two inline HTML strings with Html.fromHtml and sets one string on each view. An API level
 * check picks the fromHtml overload for each block: the flagged one where the platform has it, the
 * one-argument one on older releases. The two views are the only state the class keeps, and
 * nothing else reads them after onCreate returns.
 */
package com.zenrobex.ambus.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrobex.ambus.R;
import com.zenrobex.ambus.customfonts.MyTextView;

/**
 * A plain AppCompatActivity with no menu, result or click handling. Each time onCreate runs it
 * rebuilds both views from the same string constants. After a configuration change the recreated
 * instance parses the HTML again, because nothing is saved in a Bundle. The text it shows never
 * depends on the Intent that started it.
 */
public class TermsActivity extends AppCompatActivity {

    /**
     * Both views are looked up in onCreate and filled there, so they are non-null only after
     * setContentView has run.
     */
    private MyTextView terms,clauses;

    /**
     * Builds the whole screen in one pass. It calls super, inflates the layout, looks up the two
     * views, and fills each one with parsed HTML. The steps must run in this order: the lookups
     * need the inflated view tree, and the setText calls need non-null views. savedInstanceState
     * is only handed to super and is otherwise ignored, so a restart shows exactly what a first
     * launch shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompatActivity sets up its delegate and theme in super.onCreate. The platform throws
        // SuperNotCalledException if an Activity subclass skips this call, and it runs before
        // setContentView so the delegate is in place when the layout is inflated.
        super.onCreate(savedInstanceState);
        // Inflates activity_terms into the window. It must come before both findViewById calls:
        // before this point the content view has no children, so both lookups would return null
        // and the first setText below would throw NullPointerException.
        setContentView(R.layout.activity_terms);
        // The assignment only succeeds if the view with this id in activity_terms is declared as
        // MyTextView; any other view class throws ClassCastException here. If the id is missing
        // from the layout, the result is null and the first setText throws.
        terms = findViewById(R.id.terms);
        // The second view is found by the id cencel in activity_terms and holds the fee, payment,
        // liability and jurisdiction clauses. The same cast rule as for terms applies: the view
        // declared with this id must be a MyTextView, or this assignment throws
        // ClassCastException.
        clauses = findViewById(R.id.cencel);
        // Html.fromHtml(String, int) exists only from API 24, which is VERSION_CODES.N. Calling it
        // on an older device would fail with NoSuchMethodError, so the flagged overload is called
        // only on N and above. The one-argument overload is kept for older releases. SDK_INT is
        // the API level of the device the app is running on, not the compile or target level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the markup is parsed with FROM_HTML_MODE_COMPACT. In that mode a
            // block element such as the outer p is set off by one newline, where the legacy mode
            // adds two. Html treats the \n and tab characters in the Java string as ordinary
            // whitespace and collapses each run to a single space. Visible breaks therefore come
            // only from the br tags. For example, "\n\n<br><br>\t•\tThat" renders as two line
            // breaks followed by "• That". The bullet glyph is literal text, not an HTML list
            // item.
            terms.setText(Html.fromHtml("<br><p>•	The services provided by Ambus Services enables hiring of ambulances by customers for a point to point service, or for time and usage based service within city limits with independent third party providers i.e., drivers or vehicle operators, whose transport services are offered and may be requested through the use of service (third party service providers).\n" +
                    "\n" +
                    "<br><br>	•	That the services offered through Ambus Services platform are subject to the terms of our website/applications, policies (i.e., terms of use, privacy policy, cancellation and refund policy etc.,) (policies) available at website and our application. By contacting Ambus services for the services or availaling services or by registering with us, now or in the future, you (you, your, yourself or user) signify that you agree to these terms of use (terms) and the policies.\n" +
                    "\n" +
                    "<br><br>	•	The terms applies to every user who uses or accesses the services of Ambus services. It also applies to any legal entity which may be represented by you under actual or apparent authority.\n" +
                    "\n" +
                    "<br><br>	•	That we believe in providing simple and easy access to our services. There may be few generic services that you may use without registering and creating an account on the application/website for availing the services provided by Ambus services. \n" +
                    "\n" +
                    "<br><br>	•	That however there are other features and services which will require you as a user to register and create an account on the website/application by providing certain required information.\n" +
                    "\n" +
                    "<br><br>	•	That upon creation of account, Ambus Services shall send you a user ID and password to the e.mail address you provide for you to access the services. When creating your Account, it is mandatory that you provide us with complete, authentic and accurate information. IT is your duty to keep your account and password secure and confidential and you shall be solely responsible for any activity that occurs through your Account. Upon the creation of the account it is deemed that you have accepted all the terms of Ambus services by free consent. \n" +
                    "\n" +
                    "<br><br>	•	That you concur to \n" +
                    "\n" +
                    "<br><br>	•	Immediately notify Ambus services of any unauthorised use of your account or any other breach of security and \n" +
                    "	•	Ensure that you properly sign off fromthe Account after each visit and/or use of services.\n" +
                    "	•	Ambus services cannot and will not be responsible for any loss or damage resulting from your failure to comply with these conditions.\n" +
                    "	•	You shall be held responibe for any losses incurred by Ambus services or any third party user due to unauthorised use of your account which is a consequence of the user’s inability to secure his/her account.\n" +
                    "\n" +
                    "<br><br>	•	That if the user provides any false information or Ambus services has reasonable grounds to believe that such information is untrue, inaccurate, not current or incomplete, the Ambus services have full rights to suspend or terminate user’s account and deny any and all current or future use of the services.\n" +
                    "\n" +
                    "<br><br>	•	That you can always choose to unregister or delete your account by writing to us (address to be mention here).\n" +
                    "\n" +
                    "<br><br>	•	That certain services offered through the Ambus Services shall require specific consent from you. You will not be provided such services unless you have provided your specific consent. The services provided by Ambus services or its associates are subject to these general terms and the terms of services offered through Ambus Services.\n" +
                    "\n" +
                    "<br><br>	•	That you acknowledge and agree that Ambus services is only an intermediaty between you and the user and that Ambus service is neither a transportation carrier nor a medical practitioner and do not provide direct medical services and ambulances.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services cannot in any manner be held responsible for the behaviour, negligence, conduct, actions or inactions on the part of the third party service provider that you may use through the services.\n" +
                    "\n" +
                    "<br><br>	•	That if you have any complaint in relation to the transport and medical service provided then that dispute must be taken up with the third party service provider directly.\n" +
                    "\n" +
                    "<br><br>	•	That the service may entail links to third party websites/app that are neither controlled not owned by ambus services. Ambus services has no control over the content on such websites and therefore devolves itself of all the responsibilities for the text, software, scripts, graphics, photos, sounds, music, videos, audio visual combinations, interactive features and miscellaneous matrials you may come across/access through or contribute to the service and the privacy policies, terms of service or practices of any third party websites/app.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services is not authorised to edit any third party’s content. By using the service, you expressly devolve Ambus services of all its liability arising from your usage of any third party website/app.\n" +
                    "\n" +
                    "<br><br>	•	That in order to provide services to you, Ambus Services may use third party software. If you try to separate the third party software from the Website/application and then further use it any manner which is inconsistent with the manner as enumerated in the third party software’s terms of use, is illegal or against public policy then you will be liable for the same according to the governing law and jurisdiction as mentioned in their respective terms of use and privacy policy. \n" +
                    "\n" +
                    "<br><br>	•	That you also agree to indemnify Ambus Services to full extent for the said acts subject to the applicant laws. \n" +
                    "\n" +
                    "<br><br>	•	That the policies are subject to modifications, at the sole and absolute discretion of Ambus services.\n" +
                    "\n" +
                    "<br><br>	•	That Ambus services may from time to time formulate new policies for availing all or any of the services. The most current version of the terms will supercede all previous versions.\n" +
                    "\n" +
                    "<br><br>	•	That the changes to the policies or addition of new policies shall be notified on the website/applicationAmbus services may also intimate the changes to the policies, through e.mail, messages and or post, as per the details provided by you.\n" +
                    "\n" +
                    "<br><br>	•	That make sure that you provide a valid e.mail id, mobile number and contact information and you update it as and when there is a change.\n" +
                    "\n" +
                    "<br><br>	•	Ambus services does not intend to transfer personal information without your consent to third parties who are not bound to act on ambus services behalf unless such transfer is legally required.\n" +
                    "\n" +
                    "<br><br>	•	That it is against the Ambus services to sell personal information collected online without consent. You understand that your use of the services after any changes to the policies or addition of new policies constituted your acceptance to be bound by the most recent version of the policies.\n" +
                    "\n" +
                    "<br><br>	•	That if the policies (including changes and additions therto) are not acceptable to you, you have the absolute right to terminate or cancel your account by writing to us at.....................................or by reaching us .............................(phone number).\n" +
                    "\n" +
                    "<br><br>	•	That the information provided by you shall not be used commercially (unless otherwise legally required to reveal) though it will be retained in our database.\n" +
                    "\n" +
                    "<br><br>	•	That for the purpose of this term, personal information means any information that may be used to identify an individual, including, but not limited to first and last name, a home or other physical address and an e.mail address or other contact information, whether at work or at home.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services may share all of part of user’s information, including but not limited to personal information in good faith and belief that access, use preservation or disclosure of such information is reasonably necessary to satisfy any applicable law, regulation, legal process, such as court order or a request by law enforcement or governmental authorities.\n" +
                    "\n" +
                    "<br><br>	•	That you are hereby expressly consent to receive communications and news letters from the company by SMS and e.mails. You can un.subscribe/optout from receiving communications and news letters from the Ambus services at any time by following the procedure setfor- th in the website/application.\n" +
                    "\n" +
                    "<br><br>	•	That any feedback you provide to this website shall be considered to be non.confidential. Ambus services shall be free to use such informationon an unrestricted basis. Further by submitting the feedback, you represent and warrant that:\n" +
                    "\n" +
                    "<br><br>“That your feed back does not contain confidential or proprietary information of you or of any other third party, or ambus services is not under any obligation of confidentiality, express or implied with respect to the feed back and you are not entitled to any compensation or reimbursement of any kind from ambus services for the feed back under any circumstances.”\n" +
                    "\n" +
                    "<br><br>	•	That persons below the age of 18 and otherwise incomplete to enter into a contract as per applicable laws cannot avail the services. Such persons can avail the services if they are represented by their legal guardian, who shall be subject to the terms.\n" +
                    "\n" +
                    "<br><br>	•	That the services are available only to the persons located in Hyderabad/RR District. All or any of the services offered through Ambus Services may be temporarily unavailable or may not be offered to you, for various reasons which could include but not limited to your medical conditions, age, geographic limitations, or prohbibition/restrictions under applicable laws or policies or due to any technical faults or interruptions.\n" +
                    "\n" +
                    "<br><br>	•	That you should be aware that the Ambus services has the right to reject provision of the services to you at any point of time as lid down in these terms.</p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            // Branch for devices below API 24, where only the one-argument fromHtml is available.
            // It carries the same terms text as the branch above. Older Html parses it in its own
            // legacy way, so the p block may show more blank space around it than the compact mode
            // gives. Any edit to the wording has to be made in both strings to keep the screen the
            // same on every API level.
            terms.setText(Html.fromHtml("<br><p>•	The services provided by Ambus Services enables hiring of ambulances by customers for a point to point service, or for time and usage based service within city limits with independent third party providers i.e., drivers or vehicle operators, whose transport services are offered and may be requested through the use of service (third party service providers).\n" +
                    "\n" +
                    "<br><br>	•	That the services offered through Ambus Services platform are subject to the terms of our website/applications, policies (i.e., terms of use, privacy policy, cancellation and refund policy etc.,) (policies) available at website and our application. By contacting Ambus services for the services or availaling services or by registering with us, now or in the future, you (you, your, yourself or user) signify that you agree to these terms of use (terms) and the policies.\n" +
                    "\n" +
                    "<br><br>	•	The terms applies to every user who uses or accesses the services of Ambus services. It also applies to any legal entity which may be represented by you under actual or apparent authority.\n" +
                    "\n" +
                    "<br><br>	•	That we believe in providing simple and easy access to our services. There may be few generic services that you may use without registering and creating an account on the application/website for availing the services provided by Ambus services. \n" +
                    "\n" +
                    "<br><br>	•	That however there are other features and services which will require you as a user to register and create an account on the website/application by providing certain required information.\n" +
                    "\n" +
                    "<br><br>	•	That upon creation of account, Ambus Services shall send you a user ID and password to the e.mail address you provide for you to access the services. When creating your Account, it is mandatory that you provide us with complete, authentic and accurate information. IT is your duty to keep your account and password secure and confidential and you shall be solely responsible for any activity that occurs through your Account. Upon the creation of the account it is deemed that you have accepted all the terms of Ambus services by free consent. \n" +
                    "\n" +
                    "<br><br>	•	That you concur to \n" +
                    "\n" +
                    "<br><br>	•	Immediately notify Ambus services of any unauthorised use of your account or any other breach of security and \n" +
                    "	•	Ensure that you properly sign off fromthe Account after each visit and/or use of services.\n" +
                    "	•	Ambus services cannot and will not be responsible for any loss or damage resulting from your failure to comply with these conditions.\n" +
                    "	•	You shall be held responibe for any losses incurred by Ambus services or any third party user due to unauthorised use of your account which is a consequence of the user’s inability to secure his/her account.\n" +
                    "\n" +
                    "<br><br>	•	That if the user provides any false information or Ambus services has reasonable grounds to believe that such information is untrue, inaccurate, not current or incomplete, the Ambus services have full rights to suspend or terminate user’s account and deny any and all current or future use of the services.\n" +
                    "\n" +
                    "<br><br>	•	That you can always choose to unregister or delete your account by writing to us (address to be mention here).\n" +
                    "\n" +
                    "<br><br>	•	That certain services offered through the Ambus Services shall require specific consent from you. You will not be provided such services unless you have provided your specific consent. The services provided by Ambus services or its associates are subject to these general terms and the terms of services offered through Ambus Services.\n" +
                    "\n" +
                    "<br><br>	•	That you acknowledge and agree that Ambus services is only an intermediaty between you and the user and that Ambus service is neither a transportation carrier nor a medical practitioner and do not provide direct medical services and ambulances.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services cannot in any manner be held responsible for the behaviour, negligence, conduct, actions or inactions on the part of the third party service provider that you may use through the services.\n" +
                    "\n" +
                    "<br><br>	•	That if you have any complaint in relation to the transport and medical service provided then that dispute must be taken up with the third party service provider directly.\n" +
                    "\n" +
                    "<br><br>	•	That the service may entail links to third party websites/app that are neither controlled not owned by ambus services. Ambus services has no control over the content on such websites and therefore devolves itself of all the responsibilities for the text, software, scripts, graphics, photos, sounds, music, videos, audio visual combinations, interactive features and miscellaneous matrials you may come across/access through or contribute to the service and the privacy policies, terms of service or practices of any third party websites/app.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services is not authorised to edit any third party’s content. By using the service, you expressly devolve Ambus services of all its liability arising from your usage of any third party website/app.\n" +
                    "\n" +
                    "<br><br>	•	That in order to provide services to you, Ambus Services may use third party software. If you try to separate the third party software from the Website/application and then further use it any manner which is inconsistent with the manner as enumerated in the third party software’s terms of use, is illegal or against public policy then you will be liable for the same according to the governing law and jurisdiction as mentioned in their respective terms of use and privacy policy. \n" +
                    "\n" +
                    "<br><br>	•	That you also agree to indemnify Ambus Services to full extent for the said acts subject to the applicant laws. \n" +
                    "\n" +
                    "<br><br>	•	That the policies are subject to modifications, at the sole and absolute discretion of Ambus services.\n" +
                    "\n" +
                    "<br><br>	•	That Ambus services may from time to time formulate new policies for availing all or any of the services. The most current version of the terms will supercede all previous versions.\n" +
                    "\n" +
                    "<br><br>	•	That the changes to the policies or addition of new policies shall be notified on the website/applicationAmbus services may also intimate the changes to the policies, through e.mail, messages and or post, as per the details provided by you.\n" +
                    "\n" +
                    "<br><br>	•	That make sure that you provide a valid e.mail id, mobile number and contact information and you update it as and when there is a change.\n" +
                    "\n" +
                    "<br><br>	•	Ambus services does not intend to transfer personal information without your consent to third parties who are not bound to act on ambus services behalf unless such transfer is legally required.\n" +
                    "\n" +
                    "<br><br>	•	That it is against the Ambus services to sell personal information collected online without consent. You understand that your use of the services after any changes to the policies or addition of new policies constituted your acceptance to be bound by the most recent version of the policies.\n" +
                    "\n" +
                    "<br><br>	•	That if the policies (including changes and additions therto) are not acceptable to you, you have the absolute right to terminate or cancel your account by writing to us at.....................................or by reaching us .............................(phone number).\n" +
                    "\n" +
                    "<br><br>	•	That the information provided by you shall not be used commercially (unless otherwise legally required to reveal) though it will be retained in our database.\n" +
                    "\n" +
                    "<br><br>	•	That for the purpose of this term, personal information means any information that may be used to identify an individual, including, but not limited to first and last name, a home or other physical address and an e.mail address or other contact information, whether at work or at home.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services may share all of part of user’s information, including but not limited to personal information in good faith and belief that access, use preservation or disclosure of such information is reasonably necessary to satisfy any applicable law, regulation, legal process, such as court order or a request by law enforcement or governmental authorities.\n" +
                    "\n" +
                    "<br><br>	•	That you are hereby expressly consent to receive communications and news letters from the company by SMS and e.mails. You can un.subscribe/optout from receiving communications and news letters from the Ambus services at any time by following the procedure setfor- th in the website/application.\n" +
                    "\n" +
                    "<br><br>	•	That any feedback you provide to this website shall be considered to be non.confidential. Ambus services shall be free to use such informationon an unrestricted basis. Further by submitting the feedback, you represent and warrant that:\n" +
                    "\n" +
                    "<br><br>“That your feed back does not contain confidential or proprietary information of you or of any other third party, or ambus services is not under any obligation of confidentiality, express or implied with respect to the feed back and you are not entitled to any compensation or reimbursement of any kind from ambus services for the feed back under any circumstances.”\n" +
                    "\n" +
                    "<br><br>	•	That persons below the age of 18 and otherwise incomplete to enter into a contract as per applicable laws cannot avail the services. Such persons can avail the services if they are represented by their legal guardian, who shall be subject to the terms.\n" +
                    "\n" +
                    "<br><br>	•	That the services are available only to the persons located in Hyderabad/RR District. All or any of the services offered through Ambus Services may be temporarily unavailable or may not be offered to you, for various reasons which could include but not limited to your medical conditions, age, geographic limitations, or prohbibition/restrictions under applicable laws or policies or due to any technical faults or interruptions.\n" +
                    "\n" +
                    "<br><br>	•	That you should be aware that the Ambus services has the right to reject provision of the services to you at any point of time as lid down in these terms.</p>"));
        }

        // Runs the same API level test again, this time for the clauses view. The terms view is
        // already filled at this point, whichever branch ran. The two setText calls do not depend
        // on each other, and the same SDK_INT value picks the same overload for both blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Parses the clauses markup with FROM_HTML_MODE_COMPACT on API 24 and above. It is
            // built the same way as the terms block: one outer p, with items separated by br
            // pairs. The newlines and tabs in the source collapse to single spaces, and bullets
            // are typed as literal characters. The returned Spanned holds only line breaks and
            // text, because the string contains no links, styling tags or images.
            clauses.setText(Html.fromHtml("<br><p>•	That in case Ambus Services at any time under any circumstances, feels, even after confirming fees that the fees shall be revised, Ambus services reserves the right to revise the fees accordingly.\n" +
                    "\n" +
                    "<br><br>	•	On line payment of fees can be made by credit, debit card and net banking facility. \n" +
                    "\n" +
                    "<br><br>	•	That these payments are not collected by Ambus services directly but by the bank.\n" +
                    "\n" +
                    "<br><br>	•	That the online payment system is provided by Ambus services and its third party suppliers. \n" +
                    "\n" +
                    "<br><br>	•	That all prices quoted are in INR. Ambus services reserves th right to change the fees at any time.\n" +
                    "\n" +
                    "<br><br>	•	That your payment will be through .......................................  The ambus services cannot accept liability for a payment not reaching Ambus services account due to you quoting anincorrect account number or incorrect personal details. Neither can we accept liability if  payment is refused or declined by the credit/debit card supplier for any reason.\n" +
                    "\n" +
                    "<br><br>	•	That if the card supplier declines payment, Ambus services has the right but no obligation to bring the fact to your attention. You should check with your bank/credit/debit card supplier that payment has been deducted from your account.\n" +
                    "\n" +
                    "<br><br>	•	That all payment details which are entered through this payment gateway are encrypted when the user making the payment, enters them communications to and from the service provider’s application are encrypted.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not be liable for any failure by the user making payment of fees to properly protect data from being seen on their screen by other persons or otherwise obtained by such persons, during the online payment process or in respect of any omissions to provide accurate information in the course of the online payment process. \n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services does not store or keep credit card/debit card data in a location that is accessible via the internet. Once a credit card/debit card transaction has been completed, all credit card/debit card is moved off.line only to ensure that the credit card/debit card information received is not accessible to anyone after completion of the online transaction and to ensure the maximum security.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services uses the maximum care as is possible to ensure that all or any data/information in respect of electronic transfer of money does not fall in the wrong hands.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not be liable for any loss or damage sustained by reason or any disclosure of any information concerning the user’s account and/or information relating to or regarding online transactions using credit cards/debit cards and/or their verification process and particulars nor for any error, omission or inaccuracy with respect to any information so disclosed and used whether or not in pursuance of a legal process or otherwise.\n" +
                    "\n" +
                    "<br><br>	•	That certain services like ambulance service may require physical examination or contact with you. By availing services, it is deemed that you have provided your consent to the agent, employee, consultants or staff or Ambus services and/or Ambus services Associate to visit your premises and undertake actions necessary to perform the service.\n" +
                    "\n" +
                    "<br><br>	•	That this consent provided by you shall be valid for all the services availed from Ambus services at present or in future. \n" +
                    "\n" +
                    "<br><br>	•	That you have the right to withhold or withdraw your consent for any of the services at any point of time and inform us of such withdrawal through e.mail or by contacting the customer care.\n" +
                    "\n" +
                    "<br><br>	•	That irrespective of such withdrawal of your consent, all dues outstanding for the services availed shall be settled by/to you.\n" +
                    "\n" +
                    "<br><br>	•	That the services shall be provided by the available representative of Ambus Services or the Ambus Services as the case may be.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services does not exercise any ownership, control or supervision over the Ambus services or its services. \n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services makes no representation or provides no warranty for the services offered through the Ambus Services.\n" +
                    "\n" +
                    "<br><br>	•	No consultations booked using application is regulated or evaluated by Ambus services. Ambus services only acts as an aggregator.\n" +
                    "\n" +
                    "<br><br>	•	That under no circumstances will Ambus services be liable to you or your representative for any direct, indirect, incidental, special punitive or consequential damages of any character that arise from your use of any of the services provided by Ambus or any agent, employee, physician, consultant or partner of Ambus services. The liability of Ambus services in any event shall not exceed the total fees paid by you for availing the services. By engaging our services, you acknowledge and agree to solely assume the risk of these limitations.\n" +
                    "\n" +
                    "<br><br>	•	That any content on the website/application regarding the service is general in naure, particularly any such content relating to medical conditions, wellness and their treatment, and shall not operate or be construed to be, and is no substitute for the advice provided by a qualified and practicing expert/professional. There is no guarantee of completeness accuracy, timeliness of such content. Yu hereby acknowledge that any reliance upon any content shall be at your sole risk. The Ambus services does not guarantee that the application is well suited to your mobile device or that the contents of the application and the website are accurate, correct and free of viruses. \n" +
                    "\n" +
                    "<br><br>	•	Tha all the programmes, services, process, designs, software, technologies, trademark, trade names, inventions and materials comprising Ambus services and all services offered by experts or others on Ambus services platform are wholly owned by Ambus Services. The copyright of Ambus services as well as the intellectual property contained thereon vests wholly and completely in Ambus services. Upon acceptance of these terms, Ambus services authorises you to view or download a single copy of the material on this website solely for your personal, non.commercial use.\n" +
                    "\n" +
                    "<br><br>	•	The contents of Ambus services Website/Application such as text, graphics, images and other material including software licenced by Ambus services to permit users to access the Ambus services Website/copy right are protected by copyright under Indian laws and title to the content shall not pass to you or any other user. Unauthorised use of content may violate copyright, trademark and other laws.\n" +
                    "\n" +
                    "<br><br>	•	That none of the content may be reverse engineered, disassembled, decompiled, reproduced, transcribed, stored in a retrieval system, translated into any language or computer language, retransmitted in any form or by any means, resold or redistributed.\n" +
                    "\n" +
                    "<br><br>	•	That you are hereby agree to indemnify and hold harmless Ambus services from and against any and all claims, charges, demands, damages, liabilities, losses, expenses of whatever nature and howsoever arising or other professional fees and the costs of defending or prosecuting any claim and any loss of profit, good will any other direct or consequential loss incurred or suffered by Ambus services directly or indirectly by reason of your use/misuse of or access to the website, your violation of these terms and conditions, any activity related to your internet account by you or any other person accessing the website/application using your internet account, from any transaction you conduct as a result of the contact facilitated by the website/application, from your property posted on the website/application or from your infringement of any intellectual property rights in any posting to or transmission via the website/application.\n" +
                    "\n" +
                    "<br><br>	•	That you are hereby represent and warrant that you have all necessary rights in and to all information you submit to ambus services and enter into agreement and all of the information provided by you to ambus services to participate in the services is correct and updated. In addition you agree that any information you post in public areas of the website/application shall not be fraudulent, infringe any third party’s copyright, patent, trade mark, trade secret or other proprietary rights or rights of publicity or privacy, violate any law, statute, ordinance or regulation, be defamatory, libellous abusive threatening or harassing, be obscene, vulgar, profane, indecent, pornography or photographs of unclothed persons, transmit content that encourages or provides instructional activities about illegal activities, in particular hacking or phishing, solicit other users to join, become members or contribute money or to any online services or other organisation, advocate or attempt to get users to join in legal or illegal schemes or plan or participate in scheme involving other users, attempts to resell, redistribute, broadcast or transfer the information, use the website to collect personal information about users of the website in violation of our privacy policy, contain any viruses, Trojan horses, worms or other computer programming routines that may damage, detrimentally interfere with surreptitiously, create liability for us or cause us to lose the services of our ISPs or other suppliers,link directly or indirectly to any materials to which you do not have a right to link or to include.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services reserves the right to monitor all user postings and to remove any postings, including those which Ambus services considers in our absolute discretion to be offensive or otherwise in breach of these terms and conditions or any applicable law or regulation.\n" +
                    "\n" +
                    "<br><br>	•	That you shall not either during the period of use of the application r thereafter except in the proper course of your duties, divulge to any person whomsoever and shall use your best endeavours to prevent the unauthorised use, dissemination, publication or disclosure of any confidential information. You shall not either during the period of use of application or thereafter use the confidential information for your own benefit, or for the benefit of a third party, and will not permit such use except with the prior express written consent of Ambus services.\n" +
                    "\n" +
                    "<br><br>	•	To the fullest extent permitted by applicable law, in no event shall Ambus services be liable to you for any damages resulting from any errors, mistakes or inaccuracies of content, personal injury or property damage, of any nature whatsoever, any unauthorised access to or use of our servers and/or any and all personal information stored there in, any bugs, viruses, Trojan horses, or the like, which may be transmitted any loss of your data or content from the services, \n" +
                    "\n" +
                    "<br><br>	•	That any errors or omissions in any content or for any loss or damage of any kind incurred as a result of your use of any content posted, transmitted or otherwise made available via the services, whether based on warranty, contract, tort or any other legal theory and whether or not the logisture are adviced of the possibility of such damages. \n" +
                    "\n" +
                    "<br><br>	•	That your failure to keep your password or account details secure and confidential.\n" +
                    "\n" +
                    "<br><br>	•	That loss or damage which may be incurred by you including but not limited to loss or damage as a result of reliance placed by you on the completeness, accuracy or existence of any advertising or as a result of any relationship or transaction between you and any advertiser or sponsor whose advertising appears on the services.\n" +
                    "\n" +
                    "<br><br>	•	That in no event shall Ambus services shall be liable to you for any indirect, incidental, special punitive exemplary or consequential damages whatsoever, however caused and under any theory of liability, including but not limited to any loss or profit, any loss of goodwill or business reputation any loss of date suffered cost of procurement of substitute goods or services, or other intangible loss.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not b liable for any failure to perform any obligations under these terms, if the performance is barred or deferred by any event arising due to any cause beyond the reasonable control of Ambus services and in such case our obligations under these terms shall be suspended for so long as such event continues.\n" +
                    "\n" +
                    "<br><br>	•	That the ambulances of third party service providers may be installed with location tracking software or technology. \n" +
                    "\n" +
                    "<br><br>	•	That you acknowledge and agree that the location tracking feature is not free from defects and the information provided by it may not be precise. Your use of the location tracking feature is solely at your own risk and Ambus serves shall accept no responsibility or liability in connection with any such use of and/or reliance on such location tracking information by you.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not be responsible for any goods lost inside the vehicle of the third party service provider during the journey. \n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services does not take any responsibilities if any misfortune occurs on the way to hospital from the pickup point or in the hospital due to employees of the third party service providers or HCP or otherwise.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services however encourage you to intimate us about happening of any such event and will use reasonable endeavours to locate such items but in no event shall we be responsible or liable for the loss of or damage to any such items. \n" +
                    "\n" +
                    "<br><br>	•	Any vilolation of the term or any indecent action towards third party service provider will not be tolerated and shall attract prompt and punitive disciplinary action as per applicable laws enforced in India and including but not limited to termination of usage rights as well as legal action.\n" +
                    "\n" +
                    "<br><br>	•	That in the event of termination, users will not receive any creditor payment or refund from Ambus services.  Without limiting Ambus services of other remedies, you must pay Ambus services for all fees owed to us and reimburse Ambus services for all losses and costs and reasonable expenses related to investigating such breach and collecting such fees. \n" +
                    "\n" +
                    "<br><br>	•	That in the event of termination, you will have no claim of whatsoever against Ambus services in respect of any such suspension or termination of your membership but you shall settle all dues owed to Ambus services upon the termination.\n" +
                    "\n" +
                    "<br><br>	•	That you acknowledge that no joint venture, partnership, employment or agency relationship exists between you and Ambus services, as a result of your use of Ambus services platform. You agree not to hold yourself out as a representative, agent or employee of Ambus Services. \n" +
                    "\n" +
                    "<br><br>	•	That Ambus Services performance under these terms is subject at all times to existing laws and legal process and nothing contained in this Agreement is in derogation of Ambus right to comply with law enforcement requests or requirements relating to a member use of Ambus services or information provided to or gathered by Ambus services with respect to such use.\n" +
                    "\n" +
                    "<br><br>	•	The content may contain typographical errors or other errors or inaccuracies and may not be complete or current. Ambus services, therefore reserves the right to correct any errors, inaccuracies or omissions and to change or update the content at any time without prior notice. Ambus services dos not however guarantee that any errors, inaccuracies or omissions will be corrected. \n" +
                    "\n" +
                    "<br><br>	•	That in case you are the guardian representing the minor patient, please ensure you sign on the below clearly mentioning your relation to the patient and your signature binds you to taking full responsibility to acceptance of terms mentioned on behalf of the patient.\n" +
                    "\n" +
                    "<br><br>	•	That any claim or controversy that arises out of or relates to this agreement or the breach of it, the same shall be referred to a person nominated by Ambus services whose decision shall be final and binding upon the parties hereto. Such references shall be deemed to be a submission to arbitration in accordance with the provisions of the Arbitration and conciliation Act, 1996.\n" +
                    "\n" +
                    "<br><br>	•	That this Agreement shall be governed by laws of india and in case of any dispute between you and Ambus services in relation to the services, the courts of Hyderabad shall have exclusive jurisdiction. \n" +
                    "\n" +
                    "<br><br>	•	That in accordance with information Technology Act, 2000 and information Technology (intermediaries guidelines) rules, 2011 made thereunder, the contact details of the Grievance officer are provided below in order to contact him when you have some problem or grievance with respect to the services of the website.</p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            // Fallback for devices below API 24. It passes the clauses text to the one-argument
            // fromHtml, which is the only overload those releases have, and it carries the same
            // text as the compact branch above. As with the terms view, any change to a clause
            // must be made in both branches so that devices on either side of API 24 show the same
            // wording.
            clauses.setText(Html.fromHtml("<br><p>•	That in case Ambus Services at any time under any circumstances, feels, even after confirming fees that the fees shall be revised, Ambus services reserves the right to revise the fees accordingly.\n" +
                    "\n" +
                    "<br><br>	•	On line payment of fees can be made by credit, debit card and net banking facility. \n" +
                    "\n" +
                    "<br><br>	•	That these payments are not collected by Ambus services directly but by the bank.\n" +
                    "\n" +
                    "<br><br>	•	That the online payment system is provided by Ambus services and its third party suppliers. \n" +
                    "\n" +
                    "<br><br>	•	That all prices quoted are in INR. Ambus services reserves th right to change the fees at any time.\n" +
                    "\n" +
                    "<br><br>	•	That your payment will be through .......................................  The ambus services cannot accept liability for a payment not reaching Ambus services account due to you quoting anincorrect account number or incorrect personal details. Neither can we accept liability if  payment is refused or declined by the credit/debit card supplier for any reason.\n" +
                    "\n" +
                    "<br><br>	•	That if the card supplier declines payment, Ambus services has the right but no obligation to bring the fact to your attention. You should check with your bank/credit/debit card supplier that payment has been deducted from your account.\n" +
                    "\n" +
                    "<br><br>	•	That all payment details which are entered through this payment gateway are encrypted when the user making the payment, enters them communications to and from the service provider’s application are encrypted.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not be liable for any failure by the user making payment of fees to properly protect data from being seen on their screen by other persons or otherwise obtained by such persons, during the online payment process or in respect of any omissions to provide accurate information in the course of the online payment process. \n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services does not store or keep credit card/debit card data in a location that is accessible via the internet. Once a credit card/debit card transaction has been completed, all credit card/debit card is moved off.line only to ensure that the credit card/debit card information received is not accessible to anyone after completion of the online transaction and to ensure the maximum security.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services uses the maximum care as is possible to ensure that all or any data/information in respect of electronic transfer of money does not fall in the wrong hands.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not be liable for any loss or damage sustained by reason or any disclosure of any information concerning the user’s account and/or information relating to or regarding online transactions using credit cards/debit cards and/or their verification process and particulars nor for any error, omission or inaccuracy with respect to any information so disclosed and used whether or not in pursuance of a legal process or otherwise.\n" +
                    "\n" +
                    "<br><br>	•	That certain services like ambulance service may require physical examination or contact with you. By availing services, it is deemed that you have provided your consent to the agent, employee, consultants or staff or Ambus services and/or Ambus services Associate to visit your premises and undertake actions necessary to perform the service.\n" +
                    "\n" +
                    "<br><br>	•	That this consent provided by you shall be valid for all the services availed from Ambus services at present or in future. \n" +
                    "\n" +
                    "<br><br>	•	That you have the right to withhold or withdraw your consent for any of the services at any point of time and inform us of such withdrawal through e.mail or by contacting the customer care.\n" +
                    "\n" +
                    "<br><br>	•	That irrespective of such withdrawal of your consent, all dues outstanding for the services availed shall be settled by/to you.\n" +
                    "\n" +
                    "<br><br>	•	That the services shall be provided by the available representative of Ambus Services or the Ambus Services as the case may be.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus Services does not exercise any ownership, control or supervision over the Ambus services or its services. \n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services makes no representation or provides no warranty for the services offered through the Ambus Services.\n" +
                    "\n" +
                    "<br><br>	•	No consultations booked using application is regulated or evaluated by Ambus services. Ambus services only acts as an aggregator.\n" +
                    "\n" +
                    "<br><br>	•	That under no circumstances will Ambus services be liable to you or your representative for any direct, indirect, incidental, special punitive or consequential damages of any character that arise from your use of any of the services provided by Ambus or any agent, employee, physician, consultant or partner of Ambus services. The liability of Ambus services in any event shall not exceed the total fees paid by you for availing the services. By engaging our services, you acknowledge and agree to solely assume the risk of these limitations.\n" +
                    "\n" +
                    "<br><br>	•	That any content on the website/application regarding the service is general in naure, particularly any such content relating to medical conditions, wellness and their treatment, and shall not operate or be construed to be, and is no substitute for the advice provided by a qualified and practicing expert/professional. There is no guarantee of completeness accuracy, timeliness of such content. Yu hereby acknowledge that any reliance upon any content shall be at your sole risk. The Ambus services does not guarantee that the application is well suited to your mobile device or that the contents of the application and the website are accurate, correct and free of viruses. \n" +
                    "\n" +
                    "<br><br>	•	Tha all the programmes, services, process, designs, software, technologies, trademark, trade names, inventions and materials comprising Ambus services and all services offered by experts or others on Ambus services platform are wholly owned by Ambus Services. The copyright of Ambus services as well as the intellectual property contained thereon vests wholly and completely in Ambus services. Upon acceptance of these terms, Ambus services authorises you to view or download a single copy of the material on this website solely for your personal, non.commercial use.\n" +
                    "\n" +
                    "<br><br>	•	The contents of Ambus services Website/Application such as text, graphics, images and other material including software licenced by Ambus services to permit users to access the Ambus services Website/copy right are protected by copyright under Indian laws and title to the content shall not pass to you or any other user. Unauthorised use of content may violate copyright, trademark and other laws.\n" +
                    "\n" +
                    "<br><br>	•	That none of the content may be reverse engineered, disassembled, decompiled, reproduced, transcribed, stored in a retrieval system, translated into any language or computer language, retransmitted in any form or by any means, resold or redistributed.\n" +
                    "\n" +
                    "<br><br>	•	That you are hereby agree to indemnify and hold harmless Ambus services from and against any and all claims, charges, demands, damages, liabilities, losses, expenses of whatever nature and howsoever arising or other professional fees and the costs of defending or prosecuting any claim and any loss of profit, good will any other direct or consequential loss incurred or suffered by Ambus services directly or indirectly by reason of your use/misuse of or access to the website, your violation of these terms and conditions, any activity related to your internet account by you or any other person accessing the website/application using your internet account, from any transaction you conduct as a result of the contact facilitated by the website/application, from your property posted on the website/application or from your infringement of any intellectual property rights in any posting to or transmission via the website/application.\n" +
                    "\n" +
                    "<br><br>	•	That you are hereby represent and warrant that you have all necessary rights in and to all information you submit to ambus services and enter into agreement and all of the information provided by you to ambus services to participate in the services is correct and updated. In addition you agree that any information you post in public areas of the website/application shall not be fraudulent, infringe any third party’s copyright, patent, trade mark, trade secret or other proprietary rights or rights of publicity or privacy, violate any law, statute, ordinance or regulation, be defamatory, libellous abusive threatening or harassing, be obscene, vulgar, profane, indecent, pornography or photographs of unclothed persons, transmit content that encourages or provides instructional activities about illegal activities, in particular hacking or phishing, solicit other users to join, become members or contribute money or to any online services or other organisation, advocate or attempt to get users to join in legal or illegal schemes or plan or participate in scheme involving other users, attempts to resell, redistribute, broadcast or transfer the information, use the website to collect personal information about users of the website in violation of our privacy policy, contain any viruses, Trojan horses, worms or other computer programming routines that may damage, detrimentally interfere with surreptitiously, create liability for us or cause us to lose the services of our ISPs or other suppliers,link directly or indirectly to any materials to which you do not have a right to link or to include.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services reserves the right to monitor all user postings and to remove any postings, including those which Ambus services considers in our absolute discretion to be offensive or otherwise in breach of these terms and conditions or any applicable law or regulation.\n" +
                    "\n" +
                    "<br><br>	•	That you shall not either during the period of use of the application r thereafter except in the proper course of your duties, divulge to any person whomsoever and shall use your best endeavours to prevent the unauthorised use, dissemination, publication or disclosure of any confidential information. You shall not either during the period of use of application or thereafter use the confidential information for your own benefit, or for the benefit of a third party, and will not permit such use except with the prior express written consent of Ambus services.\n" +
                    "\n" +
                    "<br><br>	•	To the fullest extent permitted by applicable law, in no event shall Ambus services be liable to you for any damages resulting from any errors, mistakes or inaccuracies of content, personal injury or property damage, of any nature whatsoever, any unauthorised access to or use of our servers and/or any and all personal information stored there in, any bugs, viruses, Trojan horses, or the like, which may be transmitted any loss of your data or content from the services, \n" +
                    "\n" +
                    "<br><br>	•	That any errors or omissions in any content or for any loss or damage of any kind incurred as a result of your use of any content posted, transmitted or otherwise made available via the services, whether based on warranty, contract, tort or any other legal theory and whether or not the logisture are adviced of the possibility of such damages. \n" +
                    "\n" +
                    "<br><br>	•	That your failure to keep your password or account details secure and confidential.\n" +
                    "\n" +
                    "<br><br>	•	That loss or damage which may be incurred by you including but not limited to loss or damage as a result of reliance placed by you on the completeness, accuracy or existence of any advertising or as a result of any relationship or transaction between you and any advertiser or sponsor whose advertising appears on the services.\n" +
                    "\n" +
                    "<br><br>	•	That in no event shall Ambus services shall be liable to you for any indirect, incidental, special punitive exemplary or consequential damages whatsoever, however caused and under any theory of liability, including but not limited to any loss or profit, any loss of goodwill or business reputation any loss of date suffered cost of procurement of substitute goods or services, or other intangible loss.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not b liable for any failure to perform any obligations under these terms, if the performance is barred or deferred by any event arising due to any cause beyond the reasonable control of Ambus services and in such case our obligations under these terms shall be suspended for so long as such event continues.\n" +
                    "\n" +
                    "<br><br>	•	That the ambulances of third party service providers may be installed with location tracking software or technology. \n" +
                    "\n" +
                    "<br><br>	•	That you acknowledge and agree that the location tracking feature is not free from defects and the information provided by it may not be precise. Your use of the location tracking feature is solely at your own risk and Ambus serves shall accept no responsibility or liability in connection with any such use of and/or reliance on such location tracking information by you.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services shall not be responsible for any goods lost inside the vehicle of the third party service provider during the journey. \n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services does not take any responsibilities if any misfortune occurs on the way to hospital from the pickup point or in the hospital due to employees of the third party service providers or HCP or otherwise.\n" +
                    "\n" +
                    "<br><br>	•	That the Ambus services however encourage you to intimate us about happening of any such event and will use reasonable endeavours to locate such items but in no event shall we be responsible or liable for the loss of or damage to any such items. \n" +
                    "\n" +
                    "<br><br>	•	Any vilolation of the term or any indecent action towards third party service provider will not be tolerated and shall attract prompt and punitive disciplinary action as per applicable laws enforced in India and including but not limited to termination of usage rights as well as legal action.\n" +
                    "\n" +
                    "<br><br>	•	That in the event of termination, users will not receive any creditor payment or refund from Ambus services.  Without limiting Ambus services of other remedies, you must pay Ambus services for all fees owed to us and reimburse Ambus services for all losses and costs and reasonable expenses related to investigating such breach and collecting such fees. \n" +
                    "\n" +
                    "<br><br>	•	That in the event of termination, you will have no claim of whatsoever against Ambus services in respect of any such suspension or termination of your membership but you shall settle all dues owed to Ambus services upon the termination.\n" +
                    "\n" +
                    "<br><br>	•	That you acknowledge that no joint venture, partnership, employment or agency relationship exists between you and Ambus services, as a result of your use of Ambus services platform. You agree not to hold yourself out as a representative, agent or employee of Ambus Services. \n" +
                    "\n" +
                    "<br><br>	•	That Ambus Services performance under these terms is subject at all times to existing laws and legal process and nothing contained in this Agreement is in derogation of Ambus right to comply with law enforcement requests or requirements relating to a member use of Ambus services or information provided to or gathered by Ambus services with respect to such use.\n" +
                    "\n" +
                    "<br><br>	•	The content may contain typographical errors or other errors or inaccuracies and may not be complete or current. Ambus services, therefore reserves the right to correct any errors, inaccuracies or omissions and to change or update the content at any time without prior notice. Ambus services dos not however guarantee that any errors, inaccuracies or omissions will be corrected. \n" +
                    "\n" +
                    "<br><br>	•	That in case you are the guardian representing the minor patient, please ensure you sign on the below clearly mentioning your relation to the patient and your signature binds you to taking full responsibility to acceptance of terms mentioned on behalf of the patient.\n" +
                    "\n" +
                    "<br><br>	•	That any claim or controversy that arises out of or relates to this agreement or the breach of it, the same shall be referred to a person nominated by Ambus services whose decision shall be final and binding upon the parties hereto. Such references shall be deemed to be a submission to arbitration in accordance with the provisions of the Arbitration and conciliation Act, 1996.\n" +
                    "\n" +
                    "<br><br>	•	That this Agreement shall be governed by laws of india and in case of any dispute between you and Ambus services in relation to the services, the courts of Hyderabad shall have exclusive jurisdiction. \n" +
                    "\n" +
                    "<br><br>	•	That in accordance with information Technology Act, 2000 and information Technology (intermediaries guidelines) rules, 2011 made thereunder, the contact details of the Grievance officer are provided below in order to contact him when you have some problem or grievance with respect to the services of the website.</p>"));
        }
    }
}

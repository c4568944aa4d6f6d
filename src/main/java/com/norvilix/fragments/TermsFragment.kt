/*
 * Shows a fixed set of terms-of-use sections in an expandable list that keeps at most one section
 * open at a time. onCreateView inflates the binding and onViewCreated puts a TermsListAdapter over
 * the sections from ExpandableListData, then installs expand and collapse listeners. onDestroyView
 * drops the binding. The two listeners share lastExpandedPosition: expanding a group collapses the
 * one recorded there, and collapsing the recorded group clears it. The override of configureUI
 * from ThemeFragment makes the adapter redraw its rows.
 */
package com.norvilix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvilix.R
import com.norvilix.activities.ThemeActivity
import com.norvilix.adapters.TermsListAdapter
import com.norvilix.databinding.FragmentTermsBinding
import com.norvilix.models.TermsModel

/**
 * The hosting activity must be a ThemeActivity, because onCreateView and onViewCreated both cast
 * requireActivity() to it, and that cast throws ClassCastException for any other host.
 */
class TermsFragment : ThemeFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use below goes
     * through ?. instead of assuming a view exists.
     */
    private var _binding:FragmentTermsBinding?=null
    /**
     * Assigned in onViewCreated and read by configureUI. It stays null until the first
     * onViewCreated, so a configureUI call before that skips the notify.
     */
    private var adapter:TermsListAdapter?=null
    /**
     * Group index of the section currently open, with -1 meaning none. Only the two listeners set
     * up in onViewCreated read or write it, and it is not saved in the Bundle, so a new fragment
     * instance starts at -1.
     */
    private var lastExpandedPosition = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
            View? {
        // attachToParent is false because the fragment framework adds the returned root to
        // container itself. Attaching it here as well would give the view a parent twice.
        _binding = FragmentTermsBinding.inflate(inflater, container, false)
        (requireActivity() as ThemeActivity).updateHomeIndicator()
        // Non-null at this point, since _binding was assigned on the line above. The ?. only
        // satisfies the nullable type.
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field after super lets the view hierarchy be released while the fragment
        // instance may live on. A listener call arriving after this sees null and does nothing.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ThemeActivity).updateSelectedNavigationFragment(R.id.nav_terms)
        // Compose the data (already in a specific order)
        val data = ExpandableListData.data

        // Each onViewCreated builds a new adapter over a freshly built list, so a recreated view
        // never reuses an adapter from a destroyed one.
        adapter = TermsListAdapter(requireContext(), data)
        _binding?.expandableListView?.setAdapter(adapter)

        // Collapse previously expanded items when a new one is expanded
        _binding?.expandableListView?.setOnGroupExpandListener { groupPosition ->
            if (lastExpandedPosition >= 0) {
                // Worked example: with group 2 open and the user expanding group 5, this collapses
                // group 2. The collapse listener may then set the field to -1, but the line that
                // follows writes 5 either way.
                _binding?.expandableListView?.collapseGroup(lastExpandedPosition)
            }
            // Written after the collapse call, so the final value is always the group just
            // expanded and never the one just closed.
            lastExpandedPosition = groupPosition
        }

        // Reset when an item is collapsed
        _binding?.expandableListView?.setOnGroupCollapseListener { groupPosition ->
            if (lastExpandedPosition == groupPosition) {
                // Only a collapse of the recorded group clears it. With group 5 recorded, a
                // collapse of group 2 leaves the field at 5.
                lastExpandedPosition = -1
            }
        }
    }
    /**
     * Runs the base class's configuration first and then calls notifyDataSetChanged, which makes
     * the list rebind every visible row. When adapter is still null the ?. turns this into a
     * no-op.
     */
    override fun configureUI() {
        super.configureUI()
        adapter?.notifyDataSetChanged()
    }
    // Compose the content (title, text) in order
    object ExpandableListData {
        /**
         * A computed property with no backing field. Every read runs the getter and returns a new
         * ArrayList of 13 TermsModel entries, so changing one returned list never affects a later
         * read.
         */
        val data: ArrayList<TermsModel>
            get() {
                // The order of the add calls below is the order of the sections in the returned
                // list. Index 0 is the first section added and index 12 is the last.
                val list = ArrayList<TermsModel>()

                // A regular string with escaped quotes and no trimIndent, so the text goes in as
                // one paragraph exactly as written.
                list.add(TermsModel(
                    header="Overview",
                    info =
                    "By using NorviLix a.k.a. ATWK web sites and applications ( Desktop, Android, iOS), you signify your agreement to all terms of use, conditions and notices contained or referenced herein (the \"Terms of Use\"). If you do not agree to these Terms of Use, do not use these sites and related applications. No contract or engagement is created, respected scholars respond to queries as per best effort basis and under no obligation to do so. The world wide web is an evolving medium and therefore the ATWK, administrator(s) reserves the right, in its sole discretion, to update or revise these Terms of Use at any time. Please check the Terms of Use periodically for changes. Your continued use of these sites and related applications following the posting of any changes to the Terms of Use constitutes tacit acceptance of those changes."))

                // In a raw string, trimIndent drops the blank first and last lines that the triple
                // quotes add. It also removes the smallest indentation shared by the non-blank
                // lines, so the source-code indent never reaches the text. The empty lines between
                // paragraphs are kept.
                list.add(TermsModel(
                    header="Accessing NorviLix",
                    info= """
                        ATWK sites and applications are made available free of any and all charges.

                        We do not guarantee that our sites and/or applications, or any related content, will always be available or be uninterrupted. Access to ATWK sites and applications is permitted on a best effort basis. We may suspend, withdraw, discontinue or change all or any part of ATWK site and applications without notice. We will not be liable if for any reason ATWK’s unavailable at any time or for any period.

                        You are responsible for making all arrangements necessary for you to have access to ATWK.

                        You are also responsible for ensuring that all persons who access ATWK through your internet connection are aware of these terms of use and other applicable terms and conditions, and that they comply with them.
                        """.trimIndent()))

                // Three paragraphs follow the same raw-string and trimIndent pattern as the
                // previous entry. The blank lines between them survive as paragraph breaks.
                list.add(TermsModel(
                    header="Your account and password",
                    info= """
                        If you choose, or you are provided with, a user identification code, password or any other piece of information as part of our security procedures, you must treat such information as confidential. You must not disclose it to any third party.

                        We have the right to disable any user identification code or password, whether chosen by you or allocated by us, at any time, if in our reasonable opinion you have failed to comply with any of the provisions of these terms of use.

                        If you know or suspect that anyone other than you know your user identification code or password, you must promptly notify us at admin@qa-portal.example
                        """.trimIndent()))

                // A single-paragraph raw string. trimIndent still strips the line breaks and the
                // indent that the surrounding triple quotes introduce.
                list.add(TermsModel(
                    header="Third party links and resources",
                    info= """
                        As part of responses from respected scholars, 3rd party links could be provided. These 3rd party sites may contain information or material that some people may find inappropriate or offensive. These other sites are not under the control of ATWK you hereby acknowledge that ATWK does not make any representation or warranty regarding the accuracy, timeliness, suitability, copyright compliance, legality, decency, or any other aspect of the content of such other sites. Inclusion of any such link does not imply endorsement of the site, or any other aspect of the information located on such sites, nor does it imply any association with its operators.
                        """.trimIndent()))

                        // The unusual indentation of this call has no effect on the text.
                        // trimIndent looks only at the lines inside the raw string.
                        list.add(TermsModel(
                    header="Association to ATWK",
                    info= """
                        You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists without ATWK consent. You must not establish a link to ATWK in any website or any internet related services that is not owned by you.  We reserve the right to withdraw linking permission without notice. All internet related services in which you are linking must comply in all respects with the content standards set out in our Acceptable Use Policy
                        """.trimIndent()))

                // Only indentation beyond the least-indented line survives trimIndent. A line with
                // two more leading spaces than the heading keeps exactly two spaces, which is what
                // sets the lettered and numbered items apart from their headings. The double blank
                // line before the second list is kept too.
                list.add(TermsModel(
                    header="Acceptable Use Policy",
                    info= """
                        Prohibited uses

                          a) in any way that breaches any applicable local, national or international law or regulation

                          b) in any way that is unlawful or fraudulent, or has any unlawful or fraudulent purpose or effect

                          c) for the purpose of harming or attempting to harm minors in any way

                          d) to send, knowingly receive, upload, download, use or re-use any material which does not comply with our content standards

                         e) to transmit, or procure the sending of, any unsolicited or unauthorized advertising or promotional material or any other form of similar solicitation (spam)


                        You also agree:

                         a) not to reproduce, duplicate, copy or re-sell any part of ATWK (except as otherwise provided for in these terms)

                          b) not to access without authority, interfere with, damage or disrupt:
                             1. any part of ATWK websites and applications

                             2. any equipment or network on which ATWK is stored

                             3. any software used in the provision of ATWK, or

                             4. any equipment or network or software owned or used by any third party
                        """.trimIndent()))

                // The lettered items a) to f) keep their extra indent in the same way. Each blank
                // line between them comes through as an empty line in the text.
                list.add(TermsModel(
                    header="Suspension and termination",
                    info= """
                        We will determine, in our discretion, whether there has been a breach of this acceptable use policy through your use of ATWK. When a breach of this policy has occurred, we may take such action as deemed appropriate.

                        Failure to comply with this acceptable use policy constitutes a material breach of these Terms upon which you are permitted to use ATWK, and may result in our taking all or any of the following actions:

                          a) immediate, temporary or permanent withdrawal of your right to use ATWK

                          b) immediate, temporary or permanent removal of any posting or material uploaded by you to ATWK

                          c) issue of a warning to you

                          d) legal proceedings against you for reimbursement of all costs on an indemnity basis (including, but not limited to, reasonable administrative and legal costs) resulting from the breach

                          e) further legal action against you

                          f) disclosure of such information to law enforcement authorities as we reasonably feel is necessary

                        We exclude liability for actions taken in response to breaches of this acceptable use policy. The responses described in this policy are not limited, and we may take any other action we reasonably deem appropriate.
                        """.trimIndent()))

                // Two paragraphs separated by one blank line. Once trimIndent has run, the text
                // has no leading or trailing newline.
                list.add(TermsModel(
                    header="Viruses and Malware",
                    info= """
                        As best effort basis, we maintain the websites and applications to be free to viruses and malware. However, you are responsible for configuring your systems, mobile devices, information technology, computer programmes and platform in order to access ATWK. You should use your own security software.

                        You must not misuse ATWK by knowingly introducing viruses, trojans, worms, logic bombs or other material which is malicious or technologically harmful. You must not attempt to gain unauthorised access to our site, the server on which ATWK is stored or any server, computer or database connected to our site. You must not attack our site via a denial-of-service attack or a distributed denial-of service attack. By breaching this provision, you would commit a criminal offence under respective Information Technology acts in various countries. We will report any such breach to the relevant law enforcement authorities and we will co-operate with those authorities by sharing relevant details. In the event of such a breach, your right to use ATWK will cease immediately.
                        """.trimIndent()))

                // A single paragraph. The curly quotation marks are ordinary characters in a raw
                // string and need no escaping, unlike the first entry's \".
                list.add(TermsModel(
                    header="Disclaimer of warranties",
                    info= """
                        All content is provided “as is” and “as available” for your use. The content is provided without warranties of any kind, either expressed or implied, including, but not limited to, implied warranties of merchantability, fitness for a particular purpose, title or non-infringement.  ATWK do not warrant that the content is accurate, reliable or correct; that the websites and applications will be available at any particular time or location; that any defects or errors will be corrected; or that the content is free of viruses or other harmful components. Your use of this site is solely at your risk. Because some jurisdictions do not permit the exclusion of certain warranties, these exclusions may not apply to you.
                        """.trimIndent()))

                // A single-paragraph raw string, handled the same way as the entries above it.
                list.add(TermsModel(
                    header="Limitation of liability",
                    info= """
                        Under no circumstances shall ATWK and its respective affiliates be liable for any direct, indirect, punitive, incidental, special, or consequential damages that result from the use of, or inability to use, this site. This limitation applies whether the alleged liability is based on contract, tort, negligence, strict liability, or any other basis, even if ATWK or its respective affiliates have been advised of the possibility of such damage.
                        """.trimIndent()))


                // Also a single line of text once trimIndent has removed the surrounding breaks
                // and indent.
                list.add(TermsModel(
                    header="Termination",
                    info= """
                        ATWK administrators reserves the right, in its sole discretion, to terminate your access to all or part of this Site, with or without notice.
                        """.trimIndent()))

                // Three paragraphs. The parentheses inside the text are plain characters and have
                // no effect on the string.
                list.add(TermsModel(
                    header="Copyright notice",
                    info= """
                        All rights, including copyright, in the content of these websites and applications are owned or controlled by ATWK. The material on ATWK includes, without limitation, the text, computer code, SEO functionality, artwork, photographs, images, and all audio and/ or visual material on this website).

                        In accessing ATWK, you agree that you may only download the content for your own personal non-commercial use.

                        Except where expressly stated otherwise, you are not permitted to copy, broadcast, download, store (in any medium), transmit, show or play in public, adapt or change in any way the content of ATWK for any other purpose whatsoever without the prior written permission of the ATWK administrators.
                        """.trimIndent()))

                // Like the first entry, this is a regular string without trimIndent, so it stays
                // on one line.
                list.add(TermsModel(
                    header="Contact us",
                    info= "To contact us, https://google.com please email admin@qa-portal.example"))

                // The declared type is ArrayList rather than List, so callers receive a mutable
                // list. Because the getter builds it fresh on every read, mutating it has no
                // effect beyond the caller.
                return list
            }
    }
}
